package com.dordetix.givling.vo;

/**
 * A winner listed in a rejected challenge's reply.
 */
public class WinnerVO {
}
