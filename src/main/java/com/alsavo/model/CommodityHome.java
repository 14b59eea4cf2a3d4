package com.alsavo.model;

/**
 * 首页列表里的商品, read exactly like Commodity.
 */
public class CommodityHome extends Commodity {
}
