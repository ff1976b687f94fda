package com.dordetix.givling.vo;

/**
 * Reply payload of the player's answer to a rules update.
 */
public class JsonResAcceptOrRejectRules {
}
