/*
 * Builds pheeds endpoint URLs by joining numeric ids, enum values and caller strings as given;
 * none of the values are URL-encoded.
 */
package com.quavilin.android.api;

import com.quavilin.android.lib.AppConfig;

public class QuavilinUrls {

	public static String getDeleteUrl(long quavilinId) {
		return AppConfig.getApiUrl("pheeds/delete") + "?quavilin_id=" + quavilinId;
	}

	/**
	 * isQuavilin true sends t=2 and false sends t=1. For example, targetId 7, reason 3 and
	 * isQuavilin true give ?oid=7&t=2&r=3.
	 */
	public static String getFlagUrl(long targetId, int reason, boolean isQuavilin) {
		StringBuilder sb = new StringBuilder();
		sb.append(AppConfig.getApiUrl("pheeds/flag"));
		sb.append("?oid=").append(targetId);
		sb.append("&t=").append(isQuavilin ? 2 : 1);
		sb.append("&r=").append(reason);
		return sb.toString();
	}

	/**
	 * The type parameter is whatever quavilinType.toString returns.
	 */
	public static String getChannelPheedsUrl(long channelId, QuavilinType quavilinType, int page, String ownerIcon) {
		return AppConfig.getApiUrl("pheeds/channel") + "?channel_id=" + channelId + "&type=" + quavilinType.toString() + "&pg=" + page + "&owner_icon=" + ownerIcon;
	}

	/**
	 * The reaction's getValue string is sent as type, and a null value leaves out the value
	 * parameter. For example, quavilinId 5 with FAVORITE and null gives
	 * ?quavilin_id=5&type=favorite.
	 */
	public static String getMarkUrl(long quavilinId, ReactionType action, String value) {
		StringBuilder sb = new StringBuilder();
		sb.append(AppConfig.getApiUrl("pheeds/mark"));
		sb.append("?quavilin_id=").append(quavilinId);
		sb.append("&type=").append(action.getValue());
		sb.append(value == null ? "" : "&value=" + value);
		return sb.toString();
	}

	public static String getInfoUrl(long quavilinId, String ownerIcon) {
		return AppConfig.getApiUrl("pheeds/info") + "?quavilin_id=" + quavilinId + "&owner_icon=" + ownerIcon;
	}

	/**
	 * The single id is sent under the plural pids name, together with a page number.
	 */
	public static String getLdlUrl(long quavilinId, String ownerIcon, int pg) {
		return AppConfig.getApiUrl("pheeds/ldl") + "?pids=" + quavilinId + "&owner_icon=" + ownerIcon + "&pg=" + pg;
	}

	public static String getTimelineUrl(QuavilinType quavilinType, int pg, String ownerIcon) {
		return AppConfig.getApiUrl("pheeds/timeline") + "?type=" + quavilinType.toString() + "&pg=" + pg + "&owner_icon=" + ownerIcon;
	}

	/**
	 * toggle is appended unchanged after toggle=.
	 */
	public static String getRemixUrl(long quavilinId, String toggle) {
		return AppConfig.getApiUrl("pheeds/remix") + "?quavilin_id=" + quavilinId + "&toggle=" + toggle;
	}

	public static String getRemixInfoUrl(long quavilinId, String ownerIcon, int pg) {
		return AppConfig.getApiUrl("pheeds/remix_info") + "?pids=" + quavilinId + "&owner_icon=" + ownerIcon + "&pg=" + pg;
	}

	public static String getFavoritesUrl(QuavilinType quavilinType, int pg, String ownerIcon) {
		return AppConfig.getApiUrl("pheeds/favorites") + "?type=" + quavilinType.toString() + "&pg=" + pg + "&owner_icon=" + ownerIcon;
	}

}
