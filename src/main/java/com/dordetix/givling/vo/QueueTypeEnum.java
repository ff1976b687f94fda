package com.dordetix.givling.vo;

/**
 * Queue Types(Competitive, Non-Competitive, etc.)
 */
public enum QueueTypeEnum {

    /**
     * For play in Competitive Queue
     */
    Competitive(1),
    /**
     * For play in Non-Competitive Queue
     */
    NonCompetitive(2),
    /**
     * For undefined types of queues
     */
    Undefined(0);

    /**
     * Numeric id the server uses for this queue type.
     */
    private int value;

    private QueueTypeEnum(int value) {
        this.value = value;
    }

    public int id() {
        return value;
    }

    /**
     * Get QueueType based on queueTypeId passed
     * @param val unique id for each QueueType
     * @return QueueType with the id as val, or Undefined if it is unrecognized
     */
    public static QueueTypeEnum fromId(int val) {
        // Linear scan; unknown ids map to Undefined instead of throwing, and id 0 also gives
        // Undefined.
        for (QueueTypeEnum qte : QueueTypeEnum.values())
            if (qte.value == val)
                return qte;

        return Undefined;
    }

    /**
     * Get Description of QueueType based on queueTypeId passed
     * @param val unique id for each QueueType
     * @return Name of QueueType with the id val, or "Undefined_id" in case it is unrecognized
     *
     * @see com.dordetix.givling.vo.QueueTypeEnum
     */
    public static String descriptionFromId(int val) {
        // Names come from the constant names, so renaming a constant changes this output.
        for (QueueTypeEnum qte : QueueTypeEnum.values())
            if (qte.value == val)
                return qte.name();

        // For example, id 7 gives "Undefined_7", keeping the unknown id visible.
        return Undefined.name() + "_" + val;
    }
}
