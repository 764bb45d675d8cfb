package com.example.home;

/**
 * A mall banner (MallServlet.ads): the same banner as AdvertiseMent.
 */
public class Ads extends AdvertiseMent {
}
