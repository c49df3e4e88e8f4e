/*
 * Builds a notification list either from a cached JSON array of serialized notifications or from a
 * server response, merges in locally pending notifications, and computes display groups over the
 * result. Each constructor turns entries into QuavilinNotificationsObject instances.
 * fillNotificationText sets the actor, action text and body, and for some types
 * applyQuavilinDetails then picks an image. The combined list is sorted in descending order.
 * splitByStatus then divides the sorted list into index lists by status, and buildGroups hands
 * each list to addGroups, which appends ActionState entries holding positions in notifications.
 * Those positions stay meaningful only while the list keeps that order and size.
 */
package com.quavilin.android.models;

import android.content.Context;

import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.R;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.utils.StringUtils2;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.views.SearchPheedsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationList {
	/**
	 * Holds parsed, pending and carried-over notifications. After construction it is sorted in
	 * descending order, and the indices stored in groups point into it.
	 */
	private ArrayList<QuavilinNotificationsObject> notifications;
	/**
	 * Set when parsing produced no notifications but pending ones exist, so the list ends up
	 * holding only pending entries.
	 */
	private boolean fallback = false;
	/**
	 * Assigned only by the response constructor. applyQuavilinDetails uses it to convert 40dp to
	 * pixels when the shared default image size is still unset.
	 */
	private Context context;
	/**
	 * The "max_nid" value read by readMaxNid, or 0 when absent. The cache constructor never sets
	 * it.
	 */
	private int maxNid;
	/**
	 * Entries produced by addGroups, with live entries first and previous ones after.
	 */
	private ArrayList<ActionState> groups;

	/**
	 * Rebuilds the list from a JSON array whose elements are strings, each handed to
	 * QuavilinNotificationsObject.fromJson. If the array text itself cannot be parsed, the outer
	 * catch leaves notifications and groups empty, and pending data is not added.
	 */
	public NotificationList(String someString, ArrayList<QuavilinNotificationsObject> pending_notification_data) {

		notifications = new ArrayList<QuavilinNotificationsObject>();

		ArrayList<Integer> previousNotifications = new ArrayList<Integer>();
		ArrayList<Integer> liveNotifications = new ArrayList<Integer>();

		groups = new ArrayList<ActionState>();

		try {
			JSONArray jA = new JSONArray(someString);

			if (jA != null) {
				for (int i = 0; i < jA.length(); i++) {
					String line = null;
					// An element that cannot be read as a string is skipped, and the loop
					// continues with the next one.
					try {
						line = jA.getString(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (line != null) {
						QuavilinNotificationsObject notification_data = QuavilinNotificationsObject
								.fromJson(line);

						if (notification_data != null) {

							// Every restored entry gets status 2, so splitByStatus files all of
							// them under previous notifications, since it treats only status 1 as
							// live.
							notification_data.setStatus(2);
							// With loadImages false no lookup tables are consulted. Only the body
							// is regenerated from fields already stored on the object, and no
							// image details are applied.
							fillNotificationText(notification_data, false, null, null, null, null);
							notification_data.setDateString();
							notifications.add(notification_data);
						}

					}
				}
			}

			// if null data or no notifications use fallback notifications
			if (notifications.size() == 0 && pending_notification_data != null
					&& pending_notification_data.size() > 0) {
				fallback = true;
			}

			// When there are neither cached nor pending entries, sorting and grouping are skipped
			// and groups stays empty.
			if (notifications.size() > 0
					|| (pending_notification_data != null && pending_notification_data
							.size() > 0)) {
				// add local pending data
				addPendingNotifications(pending_notification_data);

				// sort in descending order
				Collections.sort(notifications, Collections.reverseOrder());

				// Runs after the sort because the index lists record positions in the sorted list.
				splitByStatus(liveNotifications, previousNotifications);

				buildGroups(liveNotifications, previousNotifications);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the list from a server response. resp_json supplies "max_nid", a "notifications"
	 * array and a "data" object with lookup tables. old_notifs_container, when it is a
	 * NotificationList, is the earlier list to merge with. A positive max_nid limits parsing to
	 * entries with a smaller nid.
	 */
	public NotificationList(Context context, JSONObject resp_json,
			ArrayList<QuavilinNotificationsObject> pending_notification_data,
			Object old_notifs_container, int min_nid, int max_nid) {

		this.context = context;
		notifications = new ArrayList<QuavilinNotificationsObject>();

		// Lookup tables filled from the data object, which fillNotificationText consults by
		// pheedback, quavilin and actor id.
		LinkedHashMap<Long, String> pheedbacks_data = new LinkedHashMap<Long, String>();
		LinkedHashMap<Long, Quavilin> quavilin_data = new LinkedHashMap<Long, Quavilin>();
		LinkedHashMap<Long, User2> channel_data = new LinkedHashMap<Long, User2>();
		LinkedHashMap<Long, String> channel_images = new LinkedHashMap<Long, String>();

		groups = new ArrayList<ActionState>();

		ArrayList<Integer> previousNotifications = new ArrayList<Integer>();
		ArrayList<Integer> liveNotifications = new ArrayList<Integer>();

		// Sets the maxNid field, which the else-if below compares with the stored preference. The
		// local maxNid declared further down shadows that field in this constructor.
		readMaxNid(resp_json);
		JSONObject data = null;
		try {
			data = resp_json.getJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Without a data object, all four tables stay empty.
		if (data != null) {
			parsePheeds(context, data, quavilin_data);
			parsePheedbacks(data, pheedbacks_data);
			parseChannels(data, channel_data);
			parseChannelImages(data, channel_images);
		}

		// Bounds for parseNotifications, where both at 0 keeps every entry. At most one becomes
		// non-zero. With a previous list, a positive max_nid sets the upper bound. Otherwise, if
		// the response's max_nid exceeds the stored preference, that stored value becomes the
		// lower bound. Example: stored 40, response 55 and max_nid 0 give minNid 40, so only nids
		// 41 and above are parsed.
		int minNid = 0;
		int maxNid = 0;

		if (old_notifs_container != null
				&& old_notifs_container instanceof NotificationList
				&& max_nid > 0) {
			maxNid = max_nid;
		} else if (old_notifs_container != null
				&& old_notifs_container instanceof NotificationList
				&& getMaxNid() > Preferences.getInstance(
						QuavilinApplication.getAppContext()).getMaxNid()) {
			minNid = Preferences.getInstance(
					QuavilinApplication.getAppContext()).getMaxNid();
		}

		parseNotifications(resp_json, minNid, maxNid, channel_data,
				channel_images, pheedbacks_data, quavilin_data);

		// Copies the list but not the entries, so the same objects are shared with the previous
		// list.
		ArrayList<QuavilinNotificationsObject> old_notifications = new ArrayList<QuavilinNotificationsObject>();

		if (old_notifs_container != null
				&& old_notifs_container instanceof NotificationList) {

			if (((NotificationList) old_notifs_container).getNotifications()
					.size() > 0) {
				old_notifications = new ArrayList<QuavilinNotificationsObject>(
						((NotificationList) old_notifs_container)
								.getNotifications());
			}
		}

		// Carried-over entries have their date strings recomputed.
		if (old_notifs_container != null) {
			setDateStrings(old_notifications);
		}

		// Old entries are kept only when a bound was applied and the bounded parse produced
		// something. With both bounds at 0, or with no new entries, the result holds only new and
		// pending notifications.
		if ((minNid > 0 || maxNid > 0) && notifications.size() > 0) {
			notifications.addAll(old_notifications);
		}

		// if null data or no notifications use fallback notifications
		if (notifications.size() == 0 && pending_notification_data != null
				&& pending_notification_data.size() > 0) {
			fallback = true;
		}

		// append/add pending data
		addPendingNotifications(pending_notification_data);

		// sort in descending order
		Collections.sort(notifications, Collections.reverseOrder());

		// Placed after the sort so the recorded indices match sorted positions.
		splitByStatus(liveNotifications, previousNotifications);

		// Appends to the groups list created at the start of this constructor.
		buildGroups(liveNotifications, previousNotifications);
	}

	/**
	 * Pheeds are keyed by their own id, not by the JSON key, and a later quavilin with the same id
	 * replaces the earlier one. A value that is not a JSON object throws ClassCastException, which
	 * is not caught here.
	 */
	private void parsePheeds(Context context, JSONObject resp_json,
			LinkedHashMap<Long, Quavilin> target_data) {

		JSONObject quavilin_data = null;
		try {
			quavilin_data = resp_json.getJSONObject("pheeds");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (quavilin_data != null) {
			Iterator<?> keys = quavilin_data.keys();

			while (keys.hasNext()) {
				String key = (String) keys.next();

				JSONObject data = null;
				try {
					data = (JSONObject) quavilin_data.get(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (data != null) {
					Quavilin quavilin = new Quavilin(data);

					if (quavilin != null) {
						target_data.put(quavilin.getId(), quavilin);
					}
				}

			}
		}

	}

	/**
	 * Picks the right-hand image and type icon for a notification that refers to a quavilin. Without
	 * a matching quavilin, the owner background and the live icon are used.
	 */
	private void applyQuavilinDetails(
			QuavilinNotificationsObject notification_object,
			LinkedHashMap<Long, Quavilin> quavilin_data) {
		Quavilin quavilin = null;

		if (quavilin_data != null) {
			// A null table, as passed for pending entries, leads to the no-quavilin branch.
			quavilin = (Quavilin) quavilin_data.get(notification_object.getQuavilinID());
		}
		boolean logoAsBg = false;
		String imageUrl = null;
		int quavilinTypeResource;

		if (quavilin == null) {
			imageUrl = notification_object.getOwnerBG();
			quavilinTypeResource = R.drawable.notifications_live;
			logoAsBg = true;
		} else {
			notification_object
					.setQuavilinID(quavilin.isSubOnly() ? 0 : quavilin.getId());
			switch (quavilin.getType()) {
			case 1:
				imageUrl = quavilin.getOwnerBg();
				quavilinTypeResource = R.drawable.search_text;
				break;

			case 2:
				if (quavilin.isSubOnly()) {
				}
				// Owner plan 0 shows the quavilin's own image, thumbnail first; other plans show the
				// owner background.
				if (quavilin.getOwnerPlan() == 0) {
					imageUrl = quavilin.getThumbUrl();
					if (imageUrl == null) {
						imageUrl = quavilin.getMediaUrl();
					}
				} else {
					imageUrl = quavilin.getOwnerBg();
				}

				// Type 2 stores -1 instead of a drawable resource.
				quavilinTypeResource = -1;
				break;

			case 3:
				quavilinTypeResource = R.drawable.search_video;
				imageUrl = quavilin.getThumbUrl();

				// Video image order is thumbnail, then the quavilin URL, then media URL plus
				// ".png". A URL containing "youtube" is swapped for getYoutubePreviewUrl("1"). A
				// URL containing "vimeo" only has its last path segment stored as the video id,
				// and it remains the image URL.
				if (!isValidUrl(imageUrl)) {
					imageUrl = quavilin.getUrl();
					if (isValidUrl(imageUrl)) {
						if (imageUrl.contains("youtube")) {
							imageUrl = quavilin.getYoutubePreviewUrl("1");
						} else if (imageUrl.contains("vimeo")) {
							notification_object.setVideoID(StringUtils2.getLastPathSegment(imageUrl));
						}
					} else {
						imageUrl = quavilin.getMediaUrl();
						if (isValidUrl(imageUrl)) {
							imageUrl += ".png";
						}
					}
				}
				break;

			case 4:
				imageUrl = quavilin.getOwnerBg();
				quavilinTypeResource = R.drawable.search_audio;
				break;

			case 6:
				imageUrl = quavilin.getOwnerBg();
				quavilinTypeResource = R.drawable.search_broadcast;
				break;

			default:
				imageUrl = null;
				quavilinTypeResource = R.drawable.search_text;
				break;
			}

			// Any type that ends without a usable URL, the default case included, falls back to
			// the owner background and is marked for URL building.
			if (!isValidUrl(imageUrl)) {
				imageUrl = quavilin.getOwnerBg();
				logoAsBg = true;
			}
		}

		// Only logo paths not starting with "http" are expanded with the actor id. The default
		// size is computed once for a 40dp view and cached in a static field shared by all
		// instances.
		if (logoAsBg && imageUrl != null && !imageUrl.startsWith("http")) {

			if (QuavilinNotificationsObject.defaultImageSize == null) {
				QuavilinNotificationsObject.defaultImageSize = SearchPheedsView
						.getImageSizeFor(UiUtils.dpToPx(context, 40));
			}
			imageUrl = UiUtils.buildImageUrl(imageUrl,
					notification_object.getActorID(), false,
					QuavilinNotificationsObject.defaultImageSize, false);
		}

		notification_object.setQuavilinTypeResource(quavilinTypeResource);
		// When no valid URL results, the right image is left as it was.
		if (isValidUrl(imageUrl)) {
			notification_object.setRightImageURL(imageUrl);
		}
	}

	/**
	 * Validate image url string
	 * 
	 * @param url
	 *            string
	 * @return true if the string is non-empty and does not contain "None",
	 *         false otherwise
	 */
	public boolean isValidUrl(String url) {
		return (url != null && !url.contains("None") && url.length() > 0);
	}

	/**
	 * Sets actor, action text and body per notification type. With loadImages true, channel_data
	 * must hold the actor id for each type that looks it up. Types 101, 102 and 108 also need the
	 * pheedback id in pheedbacks_data, and type 105 needs the quavilin id in quavilin_data. With
	 * loadImages false, only the body is regenerated from fields already on the object. Unknown
	 * types are left untouched.
	 */
	private void fillNotificationText(
			QuavilinNotificationsObject notification_object, boolean loadImages,
			LinkedHashMap<Long, User2> channel_data,
			LinkedHashMap<Long, String> channel_images,
			LinkedHashMap<Long, String> pheedbacks_data,
			LinkedHashMap<Long, Quavilin> quavilin_data) {

		// logo decides whether applyQuavilinDetails runs afterwards, and it runs only when loadImages
		// is true.
		boolean logo = false;

		// Types 107, 101, 105, 108, 109, 102 and 113 set logo. Types 100, 104, 106, 110, 111 and
		// 112 leave it false.
		switch (notification_object.getType()) {

		case 100:
			if (loadImages) {
				notification_object.setActor(channel_data.get(
						notification_object.getActorID()).getFullName());

				notification_object.setActionBody(QuavilinApplication
						.getAppContext().getString(R.string.notif_subscribed));
				notification_object.setOwnerUrl(channel_data.get(
						notification_object.getActorID()).getUrl());
				notification_object.setOwnerIcon(channel_images
						.get(notification_object.getActorID()));

				notification_object.setOwnerNameLinkable();
			}

			notification_object.getSpannableBody(
					QuavilinApplication.getAppContext(), false, true);
			break;

		case 107:
			if (loadImages) {
				notification_object.setActor(channel_data.get(
						notification_object.getActorID()).getFullName());

				notification_object.setActionBody(QuavilinApplication
						.getAppContext().getString(R.string.notif_love));
				notification_object.setOwnerUrl(channel_data.get(
						notification_object.getActorID()).getUrl());
				notification_object.setOwnerIcon(channel_images
						.get(notification_object.getActorID()));

				notification_object.setOwnerNameLinkable();
			}

			notification_object.getSpannableBody(
					QuavilinApplication.getAppContext(), false, true);

			logo = true;

			break;

		case 101:
			if (loadImages) {
				notification_object.setActor(channel_data.get(
						notification_object.getActorID()).getFullName());

				// The referenced pheedback text is quoted after the action string. A missing id
				// puts "null" between the quotes, because string concatenation renders null that
				// way.
				notification_object.setActionBody(QuavilinApplication
						.getAppContext().getString(
								R.string.notif_new_pheedback)
						+ "\""
						+ pheedbacks_data.get(notification_object
								.getPheedbackID()) + "\"");
				notification_object.setOwnerUrl(channel_data.get(
						notification_object.getActorID()).getUrl());
				notification_object.setOwnerIcon(channel_images
						.get(notification_object.getActorID()));

				notification_object.setOwnerNameLinkable();
			}

			notification_object.getSpannableBody(QuavilinApplication
					.getAppContext());

			logo = true;

			break;
		case 105:
			if (loadImages) {
				notification_object.setActor(channel_data.get(
						notification_object.getActorID()).getFullName());

				notification_object.setActionBody(QuavilinApplication
						.getAppContext().getString(R.string.notif_mention_quavilin)
						+ "\""
						+ quavilin_data.get(notification_object.getQuavilinID())
								.getBody() + "\"");
				notification_object.setOwnerUrl(channel_data.get(
						notification_object.getActorID()).getUrl());
				notification_object.setOwnerIcon(channel_images
						.get(notification_object.getActorID()));

				notification_object.setOwnerNameLinkable();
			}

			notification_object.getSpannableBody(QuavilinApplication
					.getAppContext());
			logo = true;

			break;
		case 108:
			if (loadImages) {
				notification_object.setActor(channel_data.get(
						notification_object.getActorID()).getFullName());

				notification_object.setActionBody(QuavilinApplication
						.getAppContext().getString(
								R.string.notif_mention_pheedback)
						+ "\""
						+ pheedbacks_data.get(notification_object
								.getPheedbackID()) + "\"");
				notification_object.setOwnerUrl(channel_data.get(
						notification_object.getActorID()).getUrl());
				notification_object.setOwnerIcon(channel_images
						.get(notification_object.getActorID()));

				notification_object.setOwnerNameLinkable();
			}

			notification_object.getSpannableBody(QuavilinApplication
					.getAppContext());
			logo = true;

			break;
		case 109:
			if (loadImages) {
				notification_object.setActor(channel_data.get(
						notification_object.getActorID()).getFullName());

				notification_object.setActionBody(QuavilinApplication
						.getAppContext().getString(R.string.notif_remix_quavilin));
				notification_object.setOwnerUrl(channel_data.get(
						notification_object.getActorID()).getUrl());
				notification_object.setOwnerIcon(channel_images
						.get(notification_object.getActorID()));

				notification_object.setOwnerNameLinkable();
			}

			notification_object.getSpannableBody(
					QuavilinApplication.getAppContext(), false, true);

			logo = true;

			break;
		case 102:
			if (loadImages) {
				notification_object.setActor(channel_data.get(
						notification_object.getActorID()).getFullName());

				notification_object.setActionBody(QuavilinApplication
						.getAppContext().getString(
								R.string.notif_pheedback_reply)
						+ "\""
						+ pheedbacks_data.get(notification_object
								.getPheedbackID()) + "\"");
				notification_object.setOwnerUrl(channel_data.get(
						notification_object.getActorID()).getUrl());
				notification_object.setOwnerIcon(channel_images
						.get(notification_object.getActorID()));

				notification_object.setOwnerNameLinkable();
			}

			notification_object.getSpannableBody(QuavilinApplication
					.getAppContext());
			logo = true;

			break;
		case 110:
			if (loadImages) {
				notification_object.setActor(channel_data.get(
						notification_object.getActorID()).getFullName());

				notification_object.setOwnerUrl(channel_data.get(
						notification_object.getActorID()).getUrl());
				notification_object.setOwnerIcon(channel_images
						.get(notification_object.getActorID()));

				notification_object.setOwnerNameLinkable();
			}

			// Network 1 selects notif_fb_friend and any other value selects notif_tw_friend, used
			// with notif_joined around the body.
			String fb_message = (notification_object.getNetwork() == 1) ? (QuavilinApplication
					.getAppContext().getString(R.string.notif_fb_friend))
					: (QuavilinApplication.getAppContext().getString(
							R.string.notif_tw_friend));

			notification_object.getSpannableBodyWithPrefix(
					QuavilinApplication.getAppContext(), fb_message,
					QuavilinApplication.getAppContext().getString(
							R.string.notif_joined));

			break;
		case 112:
			if (loadImages) {
				notification_object.setActor(channel_data.get(
						notification_object.getActorID()).getFullName());
				notification_object.setActionBody(QuavilinApplication
						.getAppContext().getString(
								R.string.notif_wants_to_subscribe));
				notification_object.setOwnerUrl(channel_data.get(
						notification_object.getActorID()).getUrl());
				notification_object.setOwnerIcon(channel_images
						.get(notification_object.getActorID()));

				notification_object.setOwnerNameLinkable();
			}

			notification_object.getSpannableBody(
					QuavilinApplication.getAppContext(), false, true);

			logo = false;

			break;
		case 111:
			if (loadImages) {
				// System message type 1 builds the approved text and any other value the rejected
				// text, each with 6 placed between its two parts. The owner name is set to an
				// empty string.
				String message = (notification_object.getSystemMessageType() == 1) ? (QuavilinApplication
						.getAppContext().getString(
								R.string.approved_notification_pt_one)
						+ String.valueOf(6) + QuavilinApplication
						.getAppContext().getString(
								R.string.approved_notification_pt_two))
						: (QuavilinApplication
								.getAppContext()
								.getString(R.string.rejected_notification_pt_one)
								+ String.valueOf(6)
								+ QuavilinApplication
										.getAppContext()
										.getString(
												R.string.rejected_notification_pt_two));
				notification_object.setOwnerName("");
				notification_object.setActionBody(message);
			}
			notification_object.getSpannableBody(
					QuavilinApplication.getAppContext(), false, false);

			logo = false;

			break;
		case 106:
			if (loadImages) {
				notification_object.setActor(channel_data.get(
						notification_object.getActorID()).getFullName());
				notification_object.setOwnerUrl(channel_data.get(
						notification_object.getActorID()).getUrl());
				notification_object.setOwnerIcon(channel_images
						.get(notification_object.getActorID()));

				notification_object.setOwnerNameLinkable();
			}

			// With days at 0 or below, only notif_set_at_premium is used. With days 3, the text
			// becomes notif_set_at_premium + pt_one + "3" + pt_two.
			int days = notification_object.getDays();
			String message_to_display = QuavilinApplication.getAppContext()
					.getString(R.string.notif_set_at_premium)
					+ (days > 0 ? (QuavilinApplication.getAppContext().getString(
							R.string.notif_granted_free_days_pt_one)
							+ String.valueOf(days) + QuavilinApplication
								.getAppContext().getString(
										R.string.notif_granted_free_days_pt_two))
							: "");
			notification_object.getSpannableBodyWithPrefix(
					QuavilinApplication.getAppContext(),
					QuavilinApplication.getAppContext().getString(R.string.notif_pricing_of),
					message_to_display);
			break;
		case 104:
			if (loadImages) {
				notification_object.setActor(channel_data.get(
						notification_object.getActorID()).getFullName());

				notification_object.setOwnerUrl(channel_data.get(
						notification_object.getActorID()).getUrl());
				notification_object.setOwnerIcon(channel_images
						.get(notification_object.getActorID()));

				notification_object.setOwnerNameLinkable();
			}

			notification_object.getSpannableBodyWithPrefix(
					QuavilinApplication.getAppContext(), QuavilinApplication
							.getAppContext()
							.getString(R.string.notif_subscription_to),
					QuavilinApplication.getAppContext().getString(R.string.notif_will_expire));

			break;
		case 113:
			if (loadImages) {
				// Type 113 sets no actor, URL or icon, only the action text and the linkable owner
				// name.
				notification_object
						.setActionBody(QuavilinApplication.getAppContext()
								.getString(R.string.notif_is_live_now));

				notification_object.setOwnerNameLinkable();
			}

			notification_object.getSpannableBody(
					QuavilinApplication.getAppContext(), false, true);

			logo = true;

			break;
		}

		// Requires loadImages, so entries restored by the cache constructor never get image
		// details.
		if (logo && loadImages) {
			applyQuavilinDetails(notification_object, quavilin_data);
		}
	}

	/**
	 * Records positions in notifications: status 1 goes to liveNotifications, and any other status
	 * to previousNotifications. The counter advances only for non-null entries.
	 */
	private void splitByStatus(ArrayList<Integer> liveNotifications,
			ArrayList<Integer> previousNotifications) {
		Iterator<QuavilinNotificationsObject> it = notifications.iterator();
		int i = 0;
		while (it.hasNext()) {
			QuavilinNotificationsObject pn = it.next();
			if (pn != null) {
				if (pn.getStatus() == 1) {
					liveNotifications.add(i);
				} else {
					previousNotifications.add(i);
				}

				i++;
			}
		}
	}

	/**
	 * Leaves maxNid at 0 when "max_nid" is missing or cannot be read as an integer.
	 */
	private void readMaxNid(JSONObject additional_resp_json) {
		maxNid = 0;
		try {
			maxNid = additional_resp_json.getInt("max_nid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns each element of the "notifications" array that passes the nid bounds into an object
	 * and appends it to notifications in array order. A missing array adds nothing.
	 */
	private void parseNotifications(
			JSONObject notifications_json_respose,
			int lowerbound,
			int upperbound,
			LinkedHashMap<Long, User2> channel_data,
			LinkedHashMap<Long, String> channel_images,
			LinkedHashMap<Long, String> pheedbacks_data,
			LinkedHashMap<Long, Quavilin> quavilin_data) {

		JSONArray jA = null;
		try {
			jA = notifications_json_respose.getJSONArray("notifications");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (jA != null) {
			for (int i = 0; i < jA.length(); i++) {
				JSONObject json = null;
				try {
					json = jA.getJSONObject(i);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {

					// Because && binds tighter than ||, this reads as (json non-null with a nid
					// and either no bounds or nid above lowerbound) or (upperbound positive and
					// nid below it). Example: upperbound 50 keeps nid 42 and drops nid 50, and
					// lowerbound 40 keeps nid 41. With an upper bound, an element lacking nid
					// makes getInt throw JSONException, which the outer catch absorbs.
					if (json != null && json.has("nid")
							&& ((lowerbound == 0 && upperbound == 0)
							|| (lowerbound > 0 && json.getInt("nid") > lowerbound))
							|| (upperbound > 0 && json.getInt("nid") < upperbound)) {
						QuavilinNotificationsObject notification_data = null;
						try {
							notification_data = new QuavilinNotificationsObject(
									jA.getJSONObject(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (notification_data != null) {

							// Type 104 becomes one copy per id in "cids", each with that id as
							// actor, and the original object is not added. A missing "cids" array
							// throws, so nothing is added for that element.
							if (notification_data.getType() == 104) {
								try {
									JSONObject json_sub_data = jA
											.getJSONObject(i);
									JSONArray channel_ids = json_sub_data
											.getJSONArray("cids");

									if (channel_ids != null) {
										for (int k = 0; k < channel_ids
												.length(); k++) {
											// for each channel create a copy of
											// the notification object
											QuavilinNotificationsObject clone = new QuavilinNotificationsObject(
													notification_data);
											// set the channel as actor
											clone.setActorID(channel_ids
													.getLong(k));

											fillNotificationText(clone, true,
													channel_data,
													channel_images,
													pheedbacks_data, quavilin_data);

											// add object to the array
											notifications.add(clone);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {

								fillNotificationText(notification_data, true,
										channel_data, channel_images,
										pheedbacks_data, quavilin_data);

								// add object to the array
								notifications.add(notification_data);
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Unlike parsePheeds, channels are keyed by the JSON key parsed as a long. A non-numeric key
	 * throws NumberFormatException, which is not caught. A value that is not an object is skipped.
	 */
	private void parseChannels(JSONObject resp_json,
			LinkedHashMap<Long, User2> target_data) {

		JSONObject pheeder_data = null;
		try {
			pheeder_data = resp_json.getJSONObject("channels");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (pheeder_data != null) {
			Iterator<?> keys = pheeder_data.keys();

			while (keys.hasNext()) {
				String key = (String) keys.next();

				JSONObject data = null;
				try {
					data = pheeder_data.getJSONObject(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (data != null) {
					User2 channel = new User2(data);

					if (channel != null) {
						target_data.put(Long.valueOf(key), channel);
					}
				}

			}
		}
	}

	/**
	 * Returns the last index from startIndex on whose item groups with its predecessor, or
	 * startIndex - 1 if none does. startIndex must be at least 1. Example: startIndex 6, items 6
	 * and 7 group and 8 does not, so it returns 7. Type 0 uses canGroupByQuavilin and 1 uses
	 * canGroupLikes; any other type accepts every item to the end.
	 */
	private int findGroupEnd(int type, ArrayList<Integer> array, int startIndex) {
		int endIndex = startIndex;
		boolean check = true;

		// Stops at the first item that does not group with its predecessor, or at the end of the
		// list, so endIndex - 1 is the last accepted position.
		while (endIndex < array.size() && check) {
			QuavilinNotificationsObject pno = notifications.get(array
					.get(endIndex));
			QuavilinNotificationsObject pno2 = notifications.get(array
					.get(endIndex - 1));
			switch (type) {
			case 0:
				check = canGroupByQuavilin(pno, pno2);
				break;
			case 1:
				check = canGroupLikes(pno, pno2);
				break;
			default:
				break;
			}
			if (check) {
				endIndex++;
			}
		}
		return endIndex - 1;
	}

	/**
	 * Two 107 entries always group; two 109 entries group only on the same quavilin.
	 */
	private boolean canGroupByQuavilin(QuavilinNotificationsObject pno,
			QuavilinNotificationsObject pno2) {
		return (pno.getType() == 107
				&& pno2.getType() == 107 || (pno
				.getType() == 109
				&& pno2.getType() == 109 && pno
				.getQuavilinID() == pno2.getQuavilinID()));
	}

	/**
	 * Two 107 entries group only when they share an actor, while any two 109 entries group
	 * regardless of quavilin.
	 */
	private boolean canGroupLikes(QuavilinNotificationsObject pno,
			QuavilinNotificationsObject pno2) {
		return (pno.getActorID() == pno2.getActorID()
				&& pno.getType() == 107 && pno2
				.getType() == 107)
				|| (pno.getType() == 109 && pno2
						.getType() == 109);
	}

	/**
	 * Appends one ActionState per item of array, built from its type, its notifications index and
	 * 0. It tracks two run lengths: quavilinCounter for consecutive pairs passing
	 * canGroupByQuavilin and likeCounter for canGroupLikes. array must be non-empty, which
	 * buildGroups ensures.
	 */
	private void addGroups(ArrayList<Integer> array) {
		groups.add(new ActionState(notifications
				.get(array.get(0)).getType(), array
				.get(0), 0));

		// Both counters start at 1 because the first item already begins a run.
		int likeCounter = 1;
		int quavilinCounter = 1;

		for (int k = 1; k < array.size(); k++) {
			int index = k;

			QuavilinNotificationsObject pno = notifications.get(array
					.get(index));
			QuavilinNotificationsObject pno2 = notifications.get(array
					.get(index - 1));
			if (canGroupByQuavilin(pno, pno2)) {
				quavilinCounter++;
			} else {
				quavilinCounter = 1;
			}
			if (canGroupLikes(pno, pno2)) {
				likeCounter++;
			} else {
				likeCounter = 1;
			}
			groups.add(new ActionState(
					pno.getType(), array.get(index), 0));
			// after five groupable items in a row, collapse the rest into one group entry
			if (likeCounter == 5) {
				// likeCounter is checked first, so when both counters reach 5 on the same item,
				// the likes rule decides. Example with eight 109 entries on one quavilin at
				// positions 0-7: positions 0-4 get their own entries. At k=4, findGroupEnd(1,
				// array, 5) returns 7, one entry with 4 and the indices at positions 5 and 7 is
				// added, and the loop ends.
				int endIndex = findGroupEnd(1, array, index + 1);
				// If the next item does not continue the run, or there is none, endIndex equals
				// index and nothing is collapsed. The counters still reset, so five more items are
				// needed before the next collapse.
				if (endIndex >= index + 1) {
					groups.add(new ActionState(
							4,
							array.get(index + 1), array
									.get(endIndex)));
					// Setting k to endIndex makes the loop's k++ resume right after the last
					// collapsed item.
					k = index = endIndex;
				}
				likeCounter = 1;
				quavilinCounter = 1;
			} else if (quavilinCounter == 5) {
				int endIndex = findGroupEnd(0, array, index + 1);
				if (endIndex >= index + 1) {
					groups.add(new ActionState(
							4,
							array.get(index + 1), array
									.get(endIndex)));
					k = index = endIndex;
				}
				likeCounter = 1;
				quavilinCounter = 1;
			}
		}
	}

	/**
	 * Maps each key of "pheedbacks", parsed as a long, to its string value, which
	 * fillNotificationText quotes. A non-numeric key throws NumberFormatException, which is not
	 * caught.
	 */
	private void parsePheedbacks(JSONObject resp_json,
			LinkedHashMap<Long, String> target_data) {

		JSONObject pheedbacks_data = null;
		try {
			pheedbacks_data = resp_json.getJSONObject("pheedbacks");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (pheedbacks_data != null) {

			Iterator<String> keys = pheedbacks_data.keys();

			while (keys.hasNext()) {
				String key = (String) keys.next();

				String data = null;
				try {
					data = pheedbacks_data.getString(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (data != null) {
					target_data.put(Long.valueOf(key), data);
				}

			}
		}

	}

	/**
	 * Works like parsePheedbacks for "channel_images". Its values become owner icons looked up by
	 * actor id.
	 */
	private void parseChannelImages(JSONObject resp_json,
			LinkedHashMap<Long, String> target_data) {

		JSONObject channel_images_data = null;
		try {
			channel_images_data = resp_json.getJSONObject("channel_images");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (channel_images_data != null) {

			Iterator<String> keys = channel_images_data.keys();

			while (keys.hasNext()) {
				String key = (String) keys.next();

				String data = null;
				try {
					data = channel_images_data.getString(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (data != null) {
					target_data.put(Long.valueOf(key), data);
				}

			}
		}

	}

	/**
	 * Returns the internal list itself, so changes made through it shift the positions that groups
	 * refer to.
	 */
	public ArrayList<QuavilinNotificationsObject> getNotifications() {
		return notifications;
	}

	/**
	 * The parameter shadows the field, and null or empty lists are ignored.
	 */
	public void setDateStrings(
			ArrayList<QuavilinNotificationsObject> notifications) {
		if (notifications != null && notifications.size() > 0) {
			for (QuavilinNotificationsObject pno : notifications) {
				pno.setDateString();
			}
		}
	}

	/**
	 * Sorts the caller's list in place in descending order, fills each entry with loadImages true
	 * but no lookup tables, then appends them all. Both constructors sort the combined list again
	 * afterwards.
	 */
	private void addPendingNotifications(
			ArrayList<QuavilinNotificationsObject> pending_notification_data) {

		if (pending_notification_data != null && pending_notification_data.size() > 0) {
			Collections.sort(pending_notification_data,
					Collections.reverseOrder());
			for (QuavilinNotificationsObject pending : pending_notification_data) {
				fillNotificationText(pending, true, null, null, null, null);
				pending.setDateString();
			}

			notifications.addAll(pending_notification_data);
		}

	}

	/**
	 * Live groups are always appended before previous ones. Only non-empty index lists reach
	 * addGroups, which reads get(0) unconditionally.
	 */
	private void buildGroups(ArrayList<Integer> liveNotifications,
			ArrayList<Integer> previousNotifications) {
		boolean canAdd = (liveNotifications.size() > 0
				&& previousNotifications.size() > 0);
		if (canAdd) {
			addGroups(liveNotifications);
			addGroups(previousNotifications);
		} else {
			if (liveNotifications.size() > 0) {
				addGroups(liveNotifications);
			} else if (previousNotifications.size() > 0) {
				addGroups(previousNotifications);
			}
		}
	}

	public boolean isFallback() {
		return fallback;
	}

	/**
	 * The value from readMaxNid, or 0 for lists built by the cache constructor.
	 */
	public int getMaxNid() {
		return maxNid;
	}

	/**
	 * Entries refer to positions in getNotifications() as sorted at construction.
	 */
	public ArrayList<ActionState> getGroups() {
		return groups;
	}
}
