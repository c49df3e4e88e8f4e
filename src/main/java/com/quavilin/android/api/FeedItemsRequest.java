/*
 * Volley request whose fetch URL comes from SocialUrls for the given type and token. It parses the
 * body into a Map that keeps the raw text under __KEY_ORIGINAL_JSON__. Only when ApiErrors accepts
 * the response does it add the items list built from the parsed users and infos. Any exception
 * during parsing becomes a Volley ParseError.
 */
package com.quavilin.android.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quavilin.android.lib.task.ChannelParser;
import com.quavilin.android.lib.utils.JsonUtils;
import com.quavilin.android.models.CompositeKey;
import com.quavilin.android.models.QuavilinInfo;
import com.quavilin.android.models.User2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Turns a social friends response into an items list of CompositeKey rows: users first, then other
 * contacts from the quavilin info.
 */
public class FeedItemsRequest extends OAuthRequest {

	/**
	 * Social type given at construction. It decides the parse level used on the response.
	 */
	private String type;

	public FeedItemsRequest(String type, String token,
			Response.Listener<Map> listener, Response.ErrorListener errorListener) {
		super(Request.Method.GET, SocialUrls.getFetchUrl(type, token), null, listener, errorListener);
		this.type = type;
	}

	@Override
	protected Response<Map> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			Map json = JsonUtils.parseJson(jsonStr);
			json.put("__KEY_ORIGINAL_JSON__", jsonStr);

			if(ApiErrors.isSuccessResponse(json)) {

				ArrayList<CompositeKey> listItems = new ArrayList<CompositeKey>();

				// Get the FB friends or the Social friends.
				int level = 2;
				// fb_friends is parsed at level 1, and every other type at level 2.
				if(type.equals("fb_friends")) {
					level = 1;
				}
				// parseUserData returns a two-element array: index 0 holds the users keyed by id
				// and index 1 the quavilin infos keyed by id.
				Object[] parsedUsers = ChannelParser.parseUserData(json, false, level, false);
				LinkedHashMap<Long, User2> allUsers = (LinkedHashMap<Long, User2>) parsedUsers[0];
				LinkedHashMap<Long, QuavilinInfo> quavilinInfoList = (LinkedHashMap<Long, QuavilinInfo>) parsedUsers[1];

				// Get users channels.
				LinkedHashMap<Long, Map> channels = null;
				// A success response without a data object throws NullPointerException on the next
				// line, which the catch turns into a ParseError.
				LinkedHashMap<String, LinkedHashMap> data = (LinkedHashMap<String, LinkedHashMap>) json.get("data");
				if (data.containsKey("channels")) {
					channels = data.get("channels");
				}

				// Build up the channel set.
				Set<Long> channelIds = new HashSet();
				// Without a channels entry the set stays empty, so the filter below lets every
				// info through.
				if(data.containsKey("channels")) {
					channelIds = channels.keySet();
				}

				// Create "Friends" List.
				for (Map.Entry<Long, User2> entry : allUsers.entrySet()) {
					User2 friend = entry.getValue();
					// Each user becomes a TYPE_TWO row. The title is the unescaped name, the
					// summary the URL and the description the icon image, with the User2 as
					// payload.
					CompositeKey list = new CompositeKey(friend.getId(), CompositeKey.TYPE_TWO);


					list.setTitle(friend.getUnescapedName());
					list.setSummary(friend.getUrl());
					list.setDescription(friend.getIconImage());
					list.setPayload(friend);
					listItems.add(list);
				}


				// Create "People follow" List.
				for (Map.Entry<Long, QuavilinInfo> entry : quavilinInfoList.entrySet()) {
					QuavilinInfo quavilinInfo = entry.getValue();
					// A row is added only when the info's timestamp, as a string, is not in the
					// channel id set. Info rows always follow all user rows, in map order.
					if(!channelIds.contains(String.valueOf(quavilinInfo.getTimestamp()))) {


						int type;
						String iconImage;
						// MODE_ONE infos become TYPE_THREE rows, with a 70 by 70 picture URL built
						// from the timestamp. Any other level gives TYPE_FOUR, with the info's
						// link as the icon.
						if(quavilinInfo.getLevel().equals(QuavilinInfo.MODE_ONE)) { // fb
							type = CompositeKey.TYPE_THREE;
							iconImage = "http://graph.facebook.com/" + quavilinInfo.getTimestamp() + "/picture?width=70&height=70";
						} else {
							type = CompositeKey.TYPE_FOUR;
							iconImage = quavilinInfo.getLink();
						}

						CompositeKey list = new CompositeKey(quavilinInfo.getTimestamp(), type);
						list.setTitle(quavilinInfo.getTitle());
						list.setDescription(iconImage);
						list.setPayload(quavilinInfo);
						listItems.add(list);
					}
				}

				// When the response is not a success, no items key is added, yet the map is still
				// returned through Response.success.
				json.put("items", listItems);
			}
			return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}
}
