package com.dordetix.givling.vo;

/**
 * Request body for the details of a sponsor deal.
 */
public class JsonReqSponsorDealDetail {
}
