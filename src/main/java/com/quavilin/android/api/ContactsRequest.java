/*
 * Posts the phone contacts to the social contacts endpoint and turns the reply into one list of
 * CompositeKey items. newContactsRequest builds the POST and stores the local contact list through
 * setContacts. On a success reply, parseNetworkResponse first drops contacts matched by the emails
 * the server returned. It then adds the returned users as TYPE_TWO keys, leaving out the signed-in
 * user, and appends the remaining contacts as TYPE_ONE keys. The finished list goes under items in
 * the response map, so the contacts field must be set before the response is parsed.
 */
package com.quavilin.android.api;

import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.utils.JsonUtils;
import com.quavilin.android.models.CompositeKey;
import com.quavilin.android.models.PhoneContact;
import com.quavilin.android.models.User2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ContactsRequest extends OAuthRequest {

	/**
	 * Local contacts sent with the request; the parse step removes matched entries from this list
	 * and then reads it.
	 */
	private ArrayList<PhoneContact> contacts;

	public ContactsRequest(int method, String url, String requestBody, com.android.volley.Response.Listener<Map> rl, com.android.volley.Response.ErrorListener listener) {
		super(method, url, requestBody, rl, listener);
	}

	/**
	 * A blank requestBody sends the POST with no body and turns form encoding off. Otherwise the
	 * body is encoded as a contacts form field, plus from=join when fromJoin is true.
	 */
	public static ContactsRequest newContactsRequest(ArrayList<PhoneContact> data, String requestBody, boolean fromJoin, com.android.volley.Response.Listener<Map> rl, com.android.volley.Response.ErrorListener listener) {
		String params = null;
		if (StringUtils.isNotBlank(requestBody)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("contacts", requestBody);
			if (fromJoin) {
				map.put("from", "join");
			}
			params = OAuthRequest.encodeParams(map);
		}
		// method 1 is POST
		ContactsRequest request = new ContactsRequest(1, SocialUrls.getContactsUrl(), params, rl, listener);
		request.setContacts(data);
		request.setFormEncoded(StringUtils.isNotBlank(requestBody));
		return request;
	}

	/**
	 * Rebuilds the list and keeps only contacts whose email list is non-null and lacks the given
	 * email. For example, A{a@x}, B{no list} and C{c@x} with email a@x leave [C]. A null contacts
	 * field becomes an empty list.
	 */
	private void removeContactsWithEmail(String email) {
		ArrayList<PhoneContact> list = new ArrayList<PhoneContact>();
		for (int i = 0; contacts != null && i < contacts.size(); i++) {
			PhoneContact c = contacts.get(i);
			ArrayList<String> emails = c.getEmails();
			if (emails != null && !emails.contains(email))
				list.add(c);
		}
		contacts = list;
	}

	@Override
	protected com.android.volley.Response<Map> parseNetworkResponse(com.android.volley.NetworkResponse response) {
		try {
			String jsonString = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
			Map map = JsonUtils.parseJson(jsonString);
			// Keeps the raw reply text in the map next to the parsed values.
			map.put("__KEY_ORIGINAL_JSON__", jsonString);
			// A reply that is not a success is still returned as a Volley success carrying the
			// parsed map, only without items.
			if (ApiErrors.isSuccessResponse(map)) {
				JSONObject json = new JSONObject(jsonString);
				JSONObject emails = json.optJSONObject("emails");
				JSONObject users = json.optJSONObject("users");

				// Missing emails or users objects are treated as empty, so no contacts are removed
				// and no users are added.
				if (emails == null) {
					emails = new JSONObject();
				}
				if (users == null) {
					users = new JSONObject();
				}

				// Only the keys of emails are used, each one an address; every key rebuilds the
				// contact list once.
				Iterator<String> iterator = emails.keys();
				while (iterator.hasNext()) {
					String email = iterator.next();
					removeContactsWithEmail(email);
				}
				HashMap<Long, User2> userMap = new HashMap<Long, User2>();
				iterator = users.keys();
				while (iterator.hasNext()) {
					// Each value under users must be a JSON object; any other type throws, and the
					// catch turns that into a ParseError.
					JSONObject jsonObject = (JSONObject) users.get(iterator.next());
					User2 user = new User2(jsonObject);
					// Keyed by user id, so a user listed under two keys gives one item and the
					// later one wins.
					userMap.put(user.getId(), user);
				}
				ArrayList<CompositeKey> result = new ArrayList<CompositeKey>();
				// HashMap order is not defined, so user items come in no fixed order, but all of
				// them come before the contacts.
				for (Map.Entry<Long, User2> entry : userMap.entrySet()) {
					User2 u = entry.getValue();
					// The signed-in user's own account is left out of the results.
					if (!AppConfig.getInstance().getUserId().equals(u.getId())) {
						CompositeKey key = new CompositeKey(u.getId(), CompositeKey.TYPE_TWO);
						key.setTitle(u.getUnescapedName());
						key.setSummary(u.getUrl());
						key.setDescription(u.getIconImage());
						key.setPayload(u);
						result.add(key);
					}
				}
				// Contacts left after removal are appended in their original order.
				for (int i = 0; i < contacts.size(); i++) {
					PhoneContact p = contacts.get(i);
					CompositeKey key = new CompositeKey(p.getId(), CompositeKey.TYPE_ONE);
					key.setTitle(p.getName());
					ArrayList<String> emailList = p.getEmails();
					// This check matters when emails was empty: then no removal ran, and contacts
					// without an email list are still present. The first address, trimmed, becomes
					// the summary.
					if (emailList != null && emailList.size() > 0) {
						key.setSummary(emailList.get(0).trim());
					}
					key.setPayload(p);
					result.add(key);
				}

				map.put("items", result);
			}
			return com.android.volley.Response.success(map, com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Any failure, such as bad JSON, a cast error or a missing contact list, becomes a
			// Volley ParseError.
			return com.android.volley.Response.error(new com.android.volley.ParseError(e));
		}
	}

	public void setContacts(ArrayList<PhoneContact> data) {
		this.contacts = data;
	}
}
