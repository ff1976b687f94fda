package com.dordetix.givling.vo;

/**
 * Request body of the rules-update check.
 */
public class JsonReqCheckRuleUpdate {
}
