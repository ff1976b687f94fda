package com.dordetix.givling.vo;

/**
 * Request body of the player's answer to a rules update.
 */
public class JsonReqAcceptOrRejectRules {
}
