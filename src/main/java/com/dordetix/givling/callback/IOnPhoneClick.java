package com.dordetix.givling.callback;

import com.dordetix.givling.vo.ChallengeFriendNameVO;

/**
 * Interface to inform the phone number clicked.
 */
public interface IOnPhoneClick {
    /**
     * Receives the entry whose phone number was picked.
     */
    void onSelected(ChallengeFriendNameVO challengeList);
}
