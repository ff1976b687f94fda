package com.dordetix.givling.vo;

/**
 * Request body that delivers a sponsor deal to the player.
 */
public class JsonDeliverDealVO {
}
