/*
 * Builds search and featured listing URLs. Each search term is URL-encoded as UTF-8, and the raw
 * term is used if encoding throws; page numbers and icon sizes are appended as given.
 */
package com.quavilin.android.api;

import com.quavilin.android.lib.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchUrls {

	/**
	 * Uses a fixed from=10, type=1 and 84x84 icon size; page 3 gives
	 * channels/featured?pg=3&from=10&type=1&owner_icon=84x84.
	 */
	public static String getFeaturedUrl(int page) {
		String params = "?pg=" + page;
		params += "&from=10&type=1&owner_icon=84x84";
		return AppConfig.getApiUrl("channels/featured") + params;
	}

	/**
	 * A null term makes URLEncoder.encode throw NullPointerException, which is not caught here.
	 * The same holds for the other term-encoding methods below.
	 */
	public static String getSearchChannelsUrl(int page, String term) {
		try {
			term = URLEncoder.encode(term, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String params = "?pg=" + page;
		params += "&owner_icon=84x84";
		params += "&q=" + term;
		return AppConfig.getApiUrl("search/channels") + params;
	}

	public static String getSearchTagsUrl(String term, int pg) {
		try {
			term = URLEncoder.encode(term, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String params = "?q=" + term + "&pg=" + pg;
		return AppConfig.getApiUrl("search/tags") + params;
	}

	public static String getSearchPheedsUrl(String term, int pg, String ownerIcon) {
		try {
			term = URLEncoder.encode(term, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String params = "?q=" + term + "&pg=" + pg + "&owner_icon=" + ownerIcon;
		return AppConfig.getApiUrl("search/pheeds") + params;
	}

	/**
	 * Takes no search term and sends owner_bg instead of owner_icon.
	 */
	public static String getFeaturedPheedsUrl(int pg, String ownerBg) {
		String params = "?pg=" + pg + "&owner_bg=" + ownerBg;
		return AppConfig.getApiUrl("featured/pheeds") + params ;
	}

	/**
	 * Builds the same query as getSearchPheedsUrl but sends it to the pheeds_by_query endpoint.
	 */
	public static String getSearchPheedsByQueryUrl(String term, int pg, String ownerIcon) {
		try {
			term = URLEncoder.encode(term, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String params = "?q=" + term + "&pg=" + pg + "&owner_icon=" + ownerIcon;
		return AppConfig.getApiUrl("search/pheeds_by_query") + params;
	}
	
}
