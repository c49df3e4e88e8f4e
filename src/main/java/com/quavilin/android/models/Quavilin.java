package com.quavilin.android.models;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import com.google.gson.ExclusionStrategy;
import com.google.gson.GsonBuilder;
import com.quavilin.android.R;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.LiveEventStatus;
import com.quavilin.android.lib.SharingModes;
import com.quavilin.android.lib.utils.StringUtils2;
import com.quavilin.android.lib.utils.TimeAgoFormatter;
import com.quavilin.android.lib.utils.UiUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds parsed fields next to lazily built Spanned caches. Each cache getter rebuilds when its
 * field is null or when doCompute is true, and each clear method only nulls its field, so the
 * rebuild happens on the next get.
 */
public class Quavilin implements Serializable
{
	private static final String TAG = Quavilin.class.getName();
	
	/**
	 * Post type codes read from the "type" key. getTweeterShareMessage has a share string for
	 * codes 1 to 4 and 6, and returns null for 5 and for any unknown code.
	 */
	public static final int QUAVILIN_TYPE_TEXT_INT = 1;
	public static final int QUAVILIN_TYPE_IMAGE_INT = 2;
	public static final int QUAVILIN_TYPE_VIDEO_INT = 3;
	public static final int QUAVILIN_TYPE_AUDIO_INT = 4;
	public static final int QUAVILIN_TYPE_LINK_INT = 5;
	public static final int QUAVILIN_TYPE_LIVE_INT = 6;
		
	/**
	 * Boxed forms for comparisons such as QUAVILIN_TYPE_TEXT.equals(type), where the int type is
	 * autoboxed.
	 */
	public static final Integer QUAVILIN_TYPE_TEXT = Integer.valueOf(QUAVILIN_TYPE_TEXT_INT);
	public static final Integer QUAVILIN_TYPE_IMAGE = Integer.valueOf(QUAVILIN_TYPE_IMAGE_INT);
	public static final Integer QUAVILIN_TYPE_VIDEO = Integer.valueOf(QUAVILIN_TYPE_VIDEO_INT);
	public static final Integer QUAVILIN_TYPE_AUDIO = Integer.valueOf(QUAVILIN_TYPE_AUDIO_INT);
	public static final Integer QUAVILIN_TYPE_LINK = Integer.valueOf(QUAVILIN_TYPE_LINK_INT);
	public static final Integer QUAVILIN_TYPE_LIVE = Integer.valueOf(QUAVILIN_TYPE_LIVE_INT);

	/**
	 * Needed for the TextAppearanceSpan styles and the string resources. The Map and JSONObject
	 * constructors set it, fromJson sets it after Gson builds the object, and the JSONObject-only
	 * constructor leaves it unset.
	 */
	private Context mContext;
	private long id;
	private int type;
	private boolean copyright;
	private boolean album;
	private int albumPreviewCount;
	private ArrayList<String> albumMedias;
	private String body;
	private long createdAt;
	private long owner;
	private String nickname;
	private String ownerUrl;
	private String ownerBg;
	private String ownerIcon;
	private String ownerMonthly;
	private int ownerPlan;
	
	private long mediaId;
	private String mediaUrl;
	private String thumbUrl;
	private String url;
	private int width;
	private int height;
	private String title;
	private Long startDate;
	private int replies;
	private int status;

	/**
	 * Server counts for "likes", "dislikes" and "remixes". They can differ from the number of
	 * entries in the reaction maps, and getLdlSpanned uses the count to decide whether it lists
	 * names or shows a number.
	 */
	private int loves = 0;
	private int heartaches = 0;
	private int remixes = 0;
	private boolean isLike;
	private boolean isDislike;
	private boolean isRemix;

	private long remixOwnerId;
	private String remixOwnerName;
	private String remixOwnerUrl;

	public  Spanned remixedBySpanned;
	public  String remixedByString;

	private boolean isFavorite;

	/**
	 * Keyed by user id, each value a map with user_id, url, status, iconimage and full_name.
	 * Insertion order is the order names are listed in, and re-putting an existing id keeps that
	 * entry's position.
	 */
	private  LinkedHashMap<Long,Map> mLovesMap = new LinkedHashMap<Long,Map>();
	private  LinkedHashMap<Long,Map> mHeartachesMap = new LinkedHashMap<Long,Map>();
	private ArrayList<LinkedHashMap> mPheedbacks = new ArrayList<LinkedHashMap>();
	/**
	 * Raw reaction payload passed to setLdl. parseLdlData expects its "likes" and "dislikes" keys
	 * to hold lists.
	 */
	private LinkedHashMap ldlData;

	/**
	 * Shared by toJSON for serialization and fromJson for deserialization, so a field skipped on
	 * one side is skipped on the other.
	 */
	public static ExclusionStrategy mExclusionStrategy = new QuavilinExclusionStrategy();

	private Spanned mBodySpanned;
	private Spanned mRemixesSpanned;
	/**
	 * Set from the size of the reaction maps, not from the counts, by getLdlSpanned and by the
	 * toggle methods.
	 */
	private boolean hasLoves = false;
	private boolean hasHeartaches = false;
	private Spanned mLovesSpanned;
	private Spanned mHeartachesSpanned;
	/**
	 * Holds at most three built feedback lines; see getPheedbacksCharSequenceArrayList.
	 */
	private ArrayList<CharSequence> mPheedbacksSpanned;
	/**
	 * Fixed when the object is built, so a later change of the signed-in user does not update it.
	 */
	private boolean myQuavilin = false;

	private Spanned mUrlLinkableSpanned;

	private String mStartDateStr; /* formatted timeAgoStr of createdAt */
	private String mBcastStartDateStr; /* formatted start date */
	/**
	 * Defaults to 1 when the key is absent. The channel checks treat 2 as private and 3 as stay
	 * tuned.
	 */
	private int ownerPermLevel;
	private boolean subOnly;
	private int liveStatus;
	private String posterURL;
	private long liveStartTS;
	private long liveEndTS;
	private int liveDiscountPrice;
	private long livePresaleStartTS;
	private long liveDiscountEndTS;

	private boolean loop;
	private int liveSubStatus;
	private int plan;
	private boolean ownerVerified;
	private ArrayList<Long> previews;

	private String previewUrl; // Youtube preview Url
	
	public Quavilin (Context context, Map mapData)
	{
		this.liveSubStatus = SharingModes.SHARING_FREE;
		this.plan = 0;
		this.ownerVerified = false;
		mContext = context;
		// id and type have no null check here. A missing key throws NullPointerException and a
		// non-numeric value throws NumberFormatException, and both reach the caller because this
		// constructor has no catch.
		id = Long.parseLong(mapData.get("id").toString());
		type = Integer.parseInt(mapData.get("type").toString());

        Object copyrightobj = mapData.get("copyright");
        // Only a value whose string form is exactly "1" sets the flag. An Integer 1 gives true,
        // while "true" or a Double 1.0, whose string is "1.0", gives false.
        copyright = copyrightobj != null ? copyrightobj.toString().equals("1") : false ;

        Object alobj = mapData.get("album");
        album = alobj != null ? alobj.toString().equals("1") : false ;

        Object aobj = mapData.get("album_preview_count");
        // Integer.valueOf on the string form accepts "3" or an Integer 3, but a Double 3.0 gives
        // "3.0" and throws NumberFormatException.
        albumPreviewCount = aobj==null ? 0 : Integer.valueOf(aobj.toString());

        Object ambobj = mapData.get("album_medias");
        // Unchecked cast: the element type is not checked here, so a list holding non-strings
        // fails only when an element is read as a String.
        albumMedias = ambobj==null ? null : (ArrayList) ambobj;

				Object bobj = mapData.get("body");
				// Defaults to "" so getBodySpanned always has text to unescape and parse.
				body =  bobj==null ? "" : bobj.toString();

        Object caobj =  mapData.get("created_at");
        createdAt =  caobj==null ? 0 : Long.parseLong(caobj.toString());

        Object oobj = mapData.get("owner") ;
        owner =  oobj==null ? 0 : Long.parseLong(oobj.toString()) ;;

				Object nobj = mapData.get("nickname");
				nickname =  nobj==null ? null : nobj.toString();

				Object ooobj = mapData.get("owner_url");
				ownerUrl =  ooobj==null ? null : ooobj.toString();

				Object oboj = mapData.get("owner_bg");
				ownerBg =  oboj==null ? null : oboj.toString();

        Object oioj = mapData.get("owner_icon");
        ownerIcon =  oioj==null ? null : oioj.toString();

        Object omoj = mapData.get("owner_monthly");
        ownerMonthly =  omoj==null ? null : omoj.toString();

				Object opobj = mapData.get("owner_plan");
				ownerPlan =  opobj==null ? 0 : Integer.valueOf(opobj.toString());

				Object midobj = mapData.get("media_id");
        // The value is parsed as a long, matching the type of mediaId.
        mediaId =  midobj==null ? 0 : Long.parseLong(midobj.toString()) ;

				Object muobj = mapData.get("media_url");
				mediaUrl  =  muobj==null ? null : muobj.toString();

				Object tuobj = mapData.get("thumb_url");
				thumbUrl =  tuobj==null ? null : tuobj.toString();

				Object uobj = mapData.get("url");
				url =  uobj==null ? null : uobj.toString();

				Object wobj = mapData.get("width");
				width = wobj==null ? 0 : Integer.valueOf(wobj.toString());

				Object hobj = mapData.get("height");
				height = hobj==null ? 0 : Integer.valueOf(hobj.toString());

				Object tiobj = mapData.get("title");
				title = tiobj==null ? null : tiobj.toString();

				Object stobj = mapData.get("start_date");
				String tmpstartDate = stobj==null ? "" : stobj.toString();
				// When the key is absent, the temporary string is "" but the ternary picks 0 and
				// never parses it.
				startDate = stobj==null ? 0 : Long.valueOf(tmpstartDate).longValue();

				Object robj = mapData.get("replies");
				replies = robj==null ? 0 : Integer.valueOf(robj.toString());

				Object lobj = mapData.get("likes");
				loves = lobj==null ? 0 : Integer.valueOf(lobj.toString());

				Object dlobj = mapData.get("dislikes");
				heartaches = dlobj==null ? 0 : Integer.valueOf(dlobj.toString());

				Object remobj = mapData.get("remixes");
				remixes = remobj==null ? 0 : Integer.valueOf(remobj.toString());
				
				Object ilobj = mapData.get("is_like");
				// The cast needs a real Boolean value. A string "true" throws ClassCastException,
				// unlike sub_only below, which goes through Boolean.valueOf of the string form.
				isLike = ilobj==null ? false : (boolean)ilobj;

				Object idlobj = mapData.get("is_dislike");
				isDislike = idlobj==null ? false : (boolean)idlobj;
				
				Object irobj = mapData.get("is_remixed");
				isRemix = irobj==null ? false : (boolean)irobj;

				Object robjId = mapData.get("ruser_id");
		    remixOwnerId = robjId==null ? 0 : Long.valueOf(robjId.toString());;

		    Object robjUrl = mapData.get("ruser_url");
		    remixOwnerUrl = robjUrl==null ? null : robjUrl.toString();

		    Object robjName = mapData.get("ruser_name");
		    remixOwnerName = robjName==null ? null : robjName.toString();
        
        Object fobj = mapData.get("is_favorite");
		    // Absent or Boolean false both give false; a non-Boolean value throws
		    // ClassCastException.
		    isFavorite = fobj != null && (Boolean)fobj;

				Object oplobj = mapData.get("owner_perm_level");
				ownerPermLevel = oplobj==null ? 1 : Integer.valueOf(oplobj.toString());

				Object sobobj = mapData.get("sub_only");
				// Boolean.valueOf of the string form: "true" in any case gives true, and every
				// other string gives false.
				subOnly = sobobj==null ? false: Boolean.valueOf(sobobj.toString());

				Object lssobj = mapData.get("live_sub_status");
				// Parsed through Float so "2", "2.0" and a Double 2.0 all give 2. intValue
				// truncates, so "2.7" becomes 2.
				liveSubStatus = lssobj==null ? 0 : Float.valueOf(lssobj.toString()).intValue();

				Object plobj = mapData.get("plan");
				plan = plobj==null ? 0 : Integer.valueOf(plobj.toString());

				myQuavilin = Long.valueOf(owner).equals(AppConfig.getInstance().getUserId());

				Object lsobj = mapData.get("live_status");
				liveStatus = lsobj==null ? 0 : Integer.valueOf(lsobj.toString());

				Object piobj = mapData.get("poster_url");
				posterURL =  piobj==null ? null : piobj.toString();

				Object stsobj = mapData.get("started_at");
				String tmpstartTS = stsobj==null ? "" : stsobj.toString();
				liveStartTS = stsobj==null ? 0 : Long.valueOf(tmpstartTS).longValue();

				Object enobj = mapData.get("ended_at");
				String tmpendTS = enobj==null ? "" : enobj.toString();
				liveEndTS =  enobj==null ? 0 : Long.valueOf(tmpendTS).longValue();

				Object ldpobj = mapData.get("live_discount_price");
				liveDiscountPrice =  ldpobj==null ? 0 : Integer.valueOf(ldpobj.toString()).intValue();

				Object lpsoj = mapData.get("live_presale_start");
				livePresaleStartTS = lpsoj==null ? 0 : Long.valueOf(lpsoj.toString()).longValue();

				Object ldeoj = mapData.get("live_discount_end");
				liveDiscountEndTS = ldeoj==null ? 0 : Long.valueOf(ldeoj.toString()).longValue();

				Object looj = mapData.get("loop");
				loop = looj==null? false: looj.toString().equals("1");

				Object ovobj = mapData.get("owner_verified");
				ownerVerified = ovobj==null? false: ovobj.toString().equals("1");

				Object preobj = mapData.get("previews");
				if (preobj==null)
					previews = null;
				else {
					previews = new ArrayList<Long> ();
					// The value is a comma-separated id list, and each part is trimmed before
					// parsing. For example, "12, 34" gives [12, 34] and a single number 12 gives
					// [12], but an empty string splits to [""] and throws NumberFormatException.
					String[] str = preobj.toString().split(",");
					for (int i = 0; i < str.length; i++) {
		        previews.add(i, Long.valueOf(str[i].toString().trim()));
		      }
				}

				// precompute the cached spans and date strings
				getOwnerNicknameLinkableSpanned(true);
				getBodySpanned(mContext,true);
				getRemixesSpanned(true);
				getStartDateAsString(true);
				getBroadcastQuavilinStartDate(true);
	}
	
	public Quavilin (Context context, JSONObject jsonobj)
	{
		// plan and ownerVerified are never read from the JSON here, so these defaults stay. The
		// same holds for live_status, poster_url, started_at, ended_at and the live price and
		// discount keys, which this constructor does not read.
		this.liveSubStatus = SharingModes.SHARING_FREE;
		this.plan = 0;
		this.ownerVerified = false;
		mContext = context;
		// JSONObject.get throws when a key is absent, so id and type must be present; the other keys
		// are read with opt and an absent one keeps its default. The first absent id or type, or an
		// unparsable value, jumps to the catch, which keeps the fields read so far, leaves the rest
		// at their defaults and skips building the cached spans.
		try {
					Object jsonTmp;

		      id =  Long.parseLong(jsonobj.get("id").toString());
					type = Integer.parseInt(jsonobj.get("type").toString());

		      jsonTmp =  jsonobj.opt("copyright");
		      copyright = jsonTmp != null ? jsonTmp.toString().equals("1") : false ;

					jsonTmp =  jsonobj.opt("album");
					album = jsonTmp != null ? jsonTmp.toString().equals("1") : false ;

		      jsonTmp =  jsonobj.opt("album_preview_count");
		      albumPreviewCount = jsonTmp==null ? 0 : Integer.valueOf(jsonTmp.toString());

		      jsonTmp =  jsonobj.opt("album_medias");
		      // A JSONArray is copied element by element through optString, so a numeric element
		      // becomes its string form. Any other non-null value goes through the unchecked list
		      // cast.
		      if (jsonTmp instanceof JSONArray) {
		        JSONArray amArr = (JSONArray) jsonTmp;
		        albumMedias = new ArrayList<String>();
		        for (int i = 0; i < amArr.length(); i++) albumMedias.add(amArr.optString(i));
		      } else
		      albumMedias = jsonTmp==null ? null : (ArrayList) jsonTmp;

		      jsonTmp =  jsonobj.opt("body");
	        body =  jsonTmp==null ? "" : jsonTmp.toString();
			
	        jsonTmp =  jsonobj.opt("created_at") ;
	        createdAt =  jsonTmp==null ? 0 : Long.parseLong(jsonTmp.toString());

	        jsonTmp =  jsonobj.opt("owner") ;
	        owner =  jsonTmp==null ? 0 : Long.parseLong(jsonTmp.toString());

			jsonTmp =  jsonobj.opt("nickname");
	        nickname =  jsonTmp==null ? null : jsonTmp.toString();

			jsonTmp =  jsonobj.opt("owner_url");
	        ownerUrl =  jsonTmp==null ? null : jsonTmp.toString();

			jsonTmp =  jsonobj.opt("owner_bg");
			ownerBg =  jsonTmp==null ? null : jsonTmp.toString();

	        jsonTmp =  jsonobj.opt("owner_icon") ;
	        ownerIcon =  jsonTmp==null ? null : jsonTmp.toString();

		      jsonTmp =  jsonobj.opt("owner_monthly");
	        ownerMonthly =  jsonTmp==null ? null : jsonTmp.toString();

				jsonTmp =  jsonobj.opt("owner_plan");
				ownerPlan =  jsonTmp==null ? 0 : Integer.valueOf(jsonTmp.toString());

				jsonTmp =  jsonobj.opt("media_id") ;
				mediaId =  jsonTmp==null ? 0 : Long.parseLong(jsonTmp.toString()) ;

				jsonTmp =  jsonobj.opt("media_url") ;
	      mediaUrl =  jsonTmp==null ? null : jsonTmp.toString();

				jsonTmp =  jsonobj.opt("thumb_url") ;
				thumbUrl =  jsonTmp==null ? null : jsonTmp.toString();

        jsonTmp =  jsonobj.opt("url");
        url =  jsonTmp==null ? null : jsonTmp.toString();

				jsonTmp =  jsonobj.opt("width");
				width = jsonTmp==null ? 0 : Integer.valueOf(jsonTmp.toString());

				jsonTmp =  jsonobj.opt("height");
				height = jsonTmp==null ? 0 : Integer.valueOf(jsonTmp.toString());

				jsonTmp =  jsonobj.opt("title");
				title = jsonTmp==null ? null : jsonTmp.toString();

				jsonTmp =  jsonobj.opt("start_date");
				startDate = jsonTmp==null ? 0 : Long.valueOf(jsonTmp.toString()).longValue();

		      jsonTmp =  jsonobj.opt("replies");
		      replies = jsonTmp==null ? 0 : Integer.valueOf(jsonTmp.toString());

		      jsonTmp =  jsonobj.opt("likes");
		      loves = jsonTmp==null ? 0 : Integer.valueOf(jsonTmp.toString());

		      jsonTmp =  jsonobj.opt("dislikes");
		      heartaches = jsonTmp==null ? 0 : Integer.valueOf(jsonTmp.toString());

		      jsonTmp =  jsonobj.opt("remixes");
		      remixes = jsonTmp==null ? 0 : Integer.valueOf(jsonTmp.toString());
		      
		      jsonTmp =  jsonobj.opt("is_like");
		      // opt returns a Boolean for a JSON true or false. A JSON string "true" makes this
		      // cast throw, and the catch then stops parsing, so ruser_id and every later key keep
		      // their defaults.
		      isLike = jsonTmp==null ? false : (boolean)jsonTmp;

		      jsonTmp =  jsonobj.opt("is_dislike");
		      isDislike = jsonTmp==null ? false : (boolean)jsonTmp;

		      jsonTmp =  jsonobj.opt("is_remixed");
		      isRemix = jsonTmp==null ? false : (boolean)jsonTmp;

		      jsonTmp =  jsonobj.opt("ruser_id");
		      remixOwnerId = jsonTmp==null ? 0 : Long.valueOf(jsonTmp.toString()).longValue();

		      jsonTmp =  jsonobj.opt("ruser_url");
		      remixOwnerUrl = jsonTmp==null ? null : jsonTmp.toString();

		      jsonTmp =  jsonobj.opt("ruser_name");
		      remixOwnerName = jsonTmp==null ? null : jsonTmp.toString();

		      jsonTmp =  jsonobj.opt("is_favorite");
		      isFavorite = jsonTmp != null && (Boolean)jsonTmp;

		      jsonTmp =  jsonobj.opt("owner_perm_level");
		      ownerPermLevel = jsonTmp==null ? 1 : Integer.valueOf(jsonTmp.toString());

					jsonTmp =  jsonobj.opt("sub_only");
		      subOnly = jsonTmp==null ? false: Boolean.valueOf(jsonTmp.toString());

					jsonTmp =  jsonobj.opt("live_sub_status");
					liveSubStatus = jsonTmp==null ? 0 : Float.valueOf(jsonTmp.toString()).intValue();

		      myQuavilin = owner == AppConfig.getInstance().getUserId();

					jsonTmp =  jsonobj.opt("loop");
					loop = jsonTmp==null? false: jsonTmp.toString().equals("1");

					jsonTmp = jsonobj.opt("previews");
					if (jsonTmp==null)
						previews = null;
					else {
						previews = new ArrayList<Long> ();
						String[] str = jsonTmp.toString().split(",");
						for (int i = 0; i < str.length; i++) {
			        previews.add(i, Long.valueOf(str[i].toString().trim()));
						}
					}

				} catch (Exception e) { e.printStackTrace(); return;}

			// precompute the cached spans and date strings
			getOwnerNicknameLinkableSpanned(true);
			getBodySpanned(mContext,true);
			getRemixesSpanned(true);
			getStartDateAsString(true);
			getBroadcastQuavilinStartDate(true);
	}

	/**
	 * Lightweight form: absent keys become "" or "0" through optString. mContext, startDate and
	 * the cached spans are never set here, so isWaiting and getBroadcastQuavilinStartDate need
	 * startDate assigned first.
	 */
	public Quavilin(JSONObject jsonobj) {
		this.liveSubStatus = SharingModes.SHARING_FREE;
		this.plan = 0;
		this.ownerVerified = false;
		// An absent key becomes "0" and parses to 0. A present but non-numeric value still throws
		// NumberFormatException, which is not caught here.
		id = Long.parseLong(jsonobj.optString("id","0"));
		type = Integer.parseInt(jsonobj.optString("type","0"));
		body = jsonobj.optString("body","");
        createdAt =  Long.parseLong(jsonobj.optString("created_at","0")) ;
        owner =  Long.parseLong(jsonobj.optString("owner","0"));
		nickname = jsonobj.optString("nickname","");
		ownerUrl =  jsonobj.optString("owner_url","");
		ownerBg =  jsonobj.optString("owner_bg","");
        url =  jsonobj.optString("url","");
        ownerIcon =  jsonobj.optString("owner_icon","");
        mediaId =   Long.parseLong(jsonobj.optString("media_id","0")) ;
        mediaUrl =  jsonobj.optString("media_url","");
		thumbUrl =  jsonobj.optString("thumb_url","");
		// An absent key becomes "", and Boolean.valueOf("") is false.
		subOnly =  Boolean.valueOf(jsonobj.optString("sub_only",""));

		myQuavilin = owner == AppConfig.getInstance().getUserId();
	}

	/**
	 * Quavilin has no no-argument constructor, so Gson allocates it without running a constructor
	 * or field initializers. Maps missing from the JSON stay null, which is why the blocks below
	 * check for null, and no span is precomputed. The timestamp-key pass runs only when
	 * useTimeStampKeys is true.
	 */
	public static Quavilin fromJson(Context context, String json, boolean useTimeStampKeys) {
		Quavilin quavilin = new GsonBuilder().addDeserializationExclusionStrategy(mExclusionStrategy).create().fromJson(json, Quavilin.class);
		quavilin.setContext(context);

		if (useTimeStampKeys) {
			// Gson reads numbers as Double; convert them back to long/int values
			if (quavilin.mLovesMap != null) {
				// Nulls any cached span so the next getLdlSpanned call rebuilds it from the
				// converted entries.
				quavilin.clearLovesSpanned();
				Iterator<Map.Entry<Long, Map>> itr = quavilin.mLovesMap.entrySet().iterator();
				while (itr.hasNext()) {
					Map.Entry<Long, Map> mapElement = (Map.Entry<Long, Map>) itr.next();
					Map<String, Object> subValues = mapElement.getValue();
					// getLdlSpanned parses user_id through Long.valueOf of its string form, which
					// rejects "42.0". Converting to long here turns 42.0 into 42. A missing
					// user_id or status makes the unboxing throw NullPointerException.
					long userId = ((Double)subValues.get("user_id")).longValue();
					int status = ((Double)subValues.get("status")).intValue();
					subValues.put("user_id", userId);
					subValues.put("status", status);
				}
			}

			if (quavilin.mHeartachesMap != null) {
				quavilin.clearHeartachesSpanned();
				Iterator<Map.Entry<Long, Map>> itr = quavilin.mHeartachesMap.entrySet().iterator();
				while (itr.hasNext()) {
					Map.Entry<Long, Map> mapElement = (Map.Entry<Long, Map>) itr.next();
					Map<String, Object> subValues = mapElement.getValue();
					long userId = ((Double)subValues.get("user_id")).longValue();
					int status = ((Double)subValues.get("status")).intValue();
					subValues.put("user_id", userId);
					subValues.put("status", status);
				}
			}

			if (quavilin.mPheedbacks != null) {
				quavilin.clearPheedbacksSpanned();
				Iterator<LinkedHashMap> itr = quavilin.mPheedbacks.iterator();
				while (itr.hasNext()) {
					LinkedHashMap subValues = itr.next();
					// The owner value must become a long because the feedback line builders parse
					// its string form with Long.valueOf, which would reject a Double written as
					// "5.0".
					long postId = com.quavilin.android.lib.utils.ValueConverter.toLong(subValues.get("post_id"));
					long createdAt = com.quavilin.android.lib.utils.ValueConverter.toLong(subValues.get("created_at"));
					long owner = com.quavilin.android.lib.utils.ValueConverter.toLong(subValues.get("owner"));
					long id = com.quavilin.android.lib.utils.ValueConverter.toLong(subValues.get("id"));
					int owner_verified = com.quavilin.android.lib.utils.ValueConverter.toInt(subValues.get("owner_verified"));
					subValues.put("post_id", postId);
					subValues.put("created_at", createdAt);
					subValues.put("owner", owner);
					subValues.put("id", id);
					subValues.put("owner_verified", owner_verified);
				}
			}
		}

		return quavilin;
	}



	/**
	 * Replaces both reaction maps from the payload, then rebuilds both spans with doCompute true,
	 * which also refreshes hasLoves and hasHeartaches. The loves and heartaches counts are not
	 * changed, so the list-or-count choice still follows the counts read at construction.
	 */
	public void setLdl(LinkedHashMap ldlArg)
	{

		ldlData = ldlArg;
		parseLdlData();

		clearLovesSpanned(); // simply nulls it out
		clearHeartachesSpanned();

		getLdlSpanned(false, true); // builds Spanned object
		getLdlSpanned(true, true); // builds Spanned object
	}

	/**
	 * Only the loaded entries and their built lines change; replies, the total count, stays as it
	 * was.
	 */
	public void setPheedbacksData(ArrayList<LinkedHashMap> data)
	{
		mPheedbacks = data;
		getPheedbacksCharSequenceArrayList(true, mContext);
	}

	/**
	 * Swaps in the new entries and adds the increment to replies. For example, replies 4 with an
	 * increment of 1 becomes 5, and the shown lines are rebuilt from the new list.
	 */
	public void overridePheedbacksData(ArrayList<LinkedHashMap> data, int newPheedbackIncrNum)
	{
		mPheedbacksSpanned = null;
		mPheedbacks = data;
		replies += newPheedbackIncrNum;
		getPheedbacksCharSequenceArrayList(true, mContext);
	}

	// private method
	private void parseLdlData()
	{
		// Clears each map before refilling it, so ids absent from the new payload are dropped. A
		// missing list or a null ldlData throws NullPointerException, and so does any entry
		// missing id, url, status, iconimage or full_name. For a duplicate id, the later entry's
		// data replaces the earlier one at the earlier position.
		ArrayList darray = (ArrayList)ldlData.get("likes");

		// using a LinkedHashMap for loves data
		mLovesMap.clear();
		for(Object obj:darray) {
			Map map = (Map)obj;
			Long user_id = Long.valueOf(map.get("id").toString());
			LinkedHashMap ldlMapData = new LinkedHashMap();
			ldlMapData.put("user_id", user_id);
			ldlMapData.put("url", map.get("url").toString());
			ldlMapData.put("status", Integer.valueOf(map.get("status").toString()));
			ldlMapData.put("iconimage", map.get("iconimage").toString());
			ldlMapData.put("full_name", map.get("full_name").toString());
			
			mLovesMap.put(user_id, ldlMapData);
		}

		darray = (ArrayList)ldlData.get("dislikes");
		mHeartachesMap.clear();
		for(Object obj:darray) {
			Map map = (Map)obj;
			Long user_id = Long.valueOf(map.get("id").toString());
			LinkedHashMap ldlMapData = new LinkedHashMap();
			ldlMapData.put("user_id", user_id);
			ldlMapData.put("url", map.get("url").toString());
			ldlMapData.put("status", Integer.valueOf(map.get("status").toString()));
			ldlMapData.put("iconimage", map.get("iconimage").toString());
			ldlMapData.put("full_name", map.get("full_name").toString());
			
			mHeartachesMap.put(user_id, ldlMapData);
			
		}			
		
  }

	public void setContext(Context newContext)
	{
		mContext = newContext;
	}

	public long getId()
	{
		return id;
	}
	
	public int getType()
	{
		return type;
	}
	
	public boolean isCopyright()
	{
		return copyright;
	}
	
	public boolean getAlbum()
	{
		return album;
	}

	public int getAlbumPreviewCount()
	 {
		 return albumPreviewCount;
	 }

	 public ArrayList<String> getAlbumMedias()
	{
		return albumMedias;
	}

	// use getter
  private String copyrightString;
	private String getCopyrightString(Context context)
  {
  	if (copyrightString != null) return copyrightString;

  	copyrightString = " " + context.getString(R.string.timeline_copyright);

  	Date dt = new Date(createdAt);
  	SimpleDateFormat dform = new SimpleDateFormat("yyyy");
  	String yearStr = dform.format(dt);

  	copyrightString = copyrightString.replace("{0}", getOwnerNickname()).replace("{1}", yearStr);

  	return copyrightString;
  }

	public String getBody()
	{
		return body;
	}
	
	public Spanned getBodySpanned(Context context, boolean doCompute)
	{		
		if (mBodySpanned == null || doCompute)
		{				
			// linkify tags
			String tempStr = StringUtils2.linkifyTags(StringEscapeUtils.unescapeHtml4(body));

			// linkify urls
			tempStr = StringUtils2.linkifyUrls(tempStr);

      Spannable sp = new SpannableString(Html.fromHtml(tempStr));
      TextAppearanceSpan textStyle1 = new TextAppearanceSpan(context,R.style.style_timeline_body);
      sp.setSpan(textStyle1, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      CharSequence bodyCopyrightCS = sp;

      if (isCopyright())
      {
      	Spannable sppheedback = new SpannableString(Html.fromHtml(getCopyrightString(context)));
        TextAppearanceSpan textStyle2 = new TextAppearanceSpan(context,R.style.style_timeline_copyright);
        sppheedback.setSpan(textStyle2, 0, sppheedback.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        bodyCopyrightCS = TextUtils.concat(bodyCopyrightCS," ",sppheedback);
      }
			
			SpannableStringBuilder ssb3 = SpannableStringBuilder.valueOf(bodyCopyrightCS);
			
			mBodySpanned = UiUtils.replaceLinkSpans(context, ssb3, R.style.style_purple_link_for_timeline);
		}
		return mBodySpanned;
	}

	/**
	 * type is autoboxed into the boxed constants' equals. For the matched types, {0} is replaced
	 * with the page URL built from the post id; for the link type or an unknown code the result is
	 * null.
	 */
	public String getTweeterShareMessage(Context context)
	{
		String tweetmsg = null;
		
		if (QUAVILIN_TYPE_TEXT.equals(type))
		{
			tweetmsg = context.getString(R.string.tw_share_quavilin_text);
		}
		else if (QUAVILIN_TYPE_IMAGE.equals(type))
		{
			tweetmsg = context.getString(R.string.tw_share_quavilin_image);
		}
		else if (QUAVILIN_TYPE_VIDEO.equals(type))
		{
			tweetmsg = context.getString(R.string.tw_share_quavilin_video);
		}
		else if (QUAVILIN_TYPE_AUDIO.equals(type))
		{
			tweetmsg = context.getString(R.string.tw_share_quavilin_audio);
		}
		else if (QUAVILIN_TYPE_LIVE.equals(type))
		{
			tweetmsg = context.getString(R.string.tw_share_quavilin_live);
		}
		
		if (tweetmsg != null)
		{
			tweetmsg = tweetmsg.replace("{0}", AppConfig.getPageUrl(getId()));
		}
		
		return tweetmsg;
	}

	/**
	 * The entry needs non-null owner_name and owner, and owner's string form must be an integer
	 * because it is parsed with Long.valueOf. The body is appended as stored, without unescaping
	 * or tag links, and the result is an HTML string.
	 */
	public String getPheedbackByIndexAsString(int idx)
	{
	  LinkedHashMap pheedback = getPheedbackByIndex(idx);
	  String owner_name = pheedback.get("owner_name").toString();
	  String s = "<a href='" + StringUtils2.buildAppLink(String.valueOf(9), 
          Long.valueOf(pheedback.get("owner").toString()), 
          (String)pheedback.get("owner_url"), 
          (String)pheedback.get("owner_name"), 
          (String)pheedback.get("owner_icon")) + "'><b>" + owner_name + "</b></a>"
	      + " " + pheedback.get("body");
	  return s;
	}

	/**
	 * Returns the name link and the body as separate spans so each can be styled on its own. The
	 * body is unescaped and tag-linked but, unlike the post body, gets no URL link pass.
	 */
	public Spannable[] getPheedbackByIndexAsStringNew(int idx)
	{
	  LinkedHashMap pheedback = getPheedbackByIndex(idx);
	  String owner_name = pheedback.get("owner_name").toString();
	  String s0 = "<a href='" + StringUtils2.buildAppLink(String.valueOf(9), 
				Long.valueOf(pheedback.get("owner").toString()), 
				(String)pheedback.get("owner_url"), 
				(String)pheedback.get("owner_name"), 
				(String)pheedback.get("owner_icon")) + "'><b>" + owner_name + "</b></a>";
	  // linkify tags
	  String s1 = StringUtils2.linkifyTags(StringEscapeUtils.unescapeHtml4((String)pheedback.get("body")));
	  Spannable[] ss = new Spannable[2];
	  ss[0] = new SpannableString(Html.fromHtml(s0));
	  ss[1] = new SpannableString(Html.fromHtml(s1));
	  return ss;
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside the loaded list, and
	 * NullPointerException when mPheedbacks is null.
	 */
	public LinkedHashMap getPheedbackByIndex(int i) {

	    return mPheedbacks.get(i);

	}

	/**
	 * startDate is taken as milliseconds. The pattern gives the full weekday name, the short
	 * month, the day and 12-hour time with AM or PM, always in English because of Locale.US, and
	 * in the default time zone. The Long is unboxed, so a null startDate throws.
	 */
	public String getBroadcastQuavilinStartDate(boolean doCompute)
	{
		if (mBcastStartDateStr == null || doCompute)
		{
			Date dt = new Date(getStartDate());
			SimpleDateFormat dform = new SimpleDateFormat("EEEE, MMM d, h:mm a", Locale.US);
			mBcastStartDateStr = dform.format(dt);
		}

		return mBcastStartDateStr;
	}


	/**
	 * The count picks the singular form only for exactly 1: 1 gives "1 remix", while 0 and 3 give
	 * "0 remixes" and "3 remixes". The whole text links to the remix list for this post id.
	 */
	public Spanned getRemixesSpanned(boolean doCompute)
	{
		if (mRemixesSpanned == null || doCompute)
		{
			String aHref = "<a href='" + StringUtils2.buildAppLink(String.valueOf(14), getId()) + "'>"
					+ getRemixes() + " " + (getRemixes() == 1 ? "remix" : "remixes") + "</a>";

			mRemixesSpanned = UiUtils.stripLinkUnderline((Spannable) Html.fromHtml(aHref));

		}

		return mRemixesSpanned;
	}

	/**
	 * Rebuilds when the requested cache is null or doCompute is true, and refreshes hasLoves or
	 * hasHeartaches from the map size. The count decides the form and the map supplies the names.
	 * For example, loves 3 with three entries gives three comma-separated name links, while loves
	 * 6 gives a single "6 loves" link. A count of 2 with an empty map gives an empty span.
	 */
	public Spanned getLdlSpanned(boolean forLoves, boolean doCompute)
	{
		Spanned retSpanned;

		if ((forLoves && mLovesSpanned == null) || (!forLoves && mHeartachesSpanned == null) || doCompute)
		{
			HashMap mapToUse = forLoves ? mLovesMap : mHeartachesMap;

			String spannedStr = "";

			int numToUse = forLoves ? getLoves() : getHeartAches();

			if (forLoves) {
				hasLoves = mapToUse.entrySet().size() <= 0 ? false : true;
			}
			else {
				hasHeartaches = mapToUse.entrySet().size() <= 0 ? false : true;
			}

			if (numToUse < 6) {
				Iterator<Map.Entry<Long, Map>> itr = mapToUse.entrySet().iterator();
				int i = 0;
				while (itr.hasNext()) {
					Map.Entry<Long, Map> mapElement = (Map.Entry<Long, Map>) itr.next();
					Map<String, Object> subValues = mapElement.getValue();
					try {
						spannedStr += (i > 0 ? ", " : "") + "<a href='" + StringUtils2.buildAppLink(String.valueOf(9),
								Long.valueOf(subValues.get("user_id").toString()), (String) subValues.get("url"), (String)subValues.get("full_name")) + "'>" + subValues.get("full_name") + "</a>";
					} catch (Exception e) {
						// malformed entry is skipped but still counted
					}

					i++;
					// Caps the name list at eight entries, because i reaches 8 after the eighth
					// entry. This matters only when the map holds more entries than the count
					// below 6 suggests.
					if (i > 7) break;
				}
			}
			else
				spannedStr = "<a href='" + StringUtils2.buildAppLink(forLoves ? String.valueOf(12) : String.valueOf(13), getId()) + "'>"
				+ numToUse + " " + (forLoves? "loves" : "heartaches") + "</a>";

			{
				if (forLoves)
					mLovesSpanned = UiUtils.stripLinkUnderline((Spannable)Html.fromHtml(spannedStr));
				else
					mHeartachesSpanned = UiUtils.stripLinkUnderline((Spannable)Html.fromHtml(spannedStr));
			}

		}

		// With doCompute false and a cache already set, the cached span is returned unchanged,
		// even when the counts or maps have changed since it was built.
		retSpanned = forLoves ?  mLovesSpanned : mHeartachesSpanned;

		return retSpanned;
	}

	public String getOwnerNickname()
  {
  	return nickname;
  }

  public String getOwnerUrl() { return ownerUrl;}

  public String getOwnerBg() { return ownerBg;}

	public long getOwner()
	{
		return owner;
	}

	public  long getLiveStartTS()
	{
		return liveStartTS;
	}

  public String getOwnerIcon()
  {
  	return ownerIcon;
  }

  public String getOwnerMonthly()
  {
  	return ownerMonthly;
  }

	public int getOwnerPlan() {return ownerPlan;}

  public boolean isOwnerVerified()
  {
  	return ownerVerified;
  }

  public void setOwnerVerified(boolean ownerVerified)
  {
  	this.ownerVerified = ownerVerified;
  }

  public int getStatus()
  {
  	return status;
  }

  /**
   * Links the nickname to the owner's profile using the owner id, URL, nickname and icon; the
   * cached span is replaced only when the cache is null or doCompute is true.
   */
  public Spanned getOwnerNicknameLinkableSpanned(boolean doCompute)
	{
		if (mUrlLinkableSpanned == null || doCompute)
		{
			String aHref = "<a href='" + StringUtils2.buildAppLink(String.valueOf(9), getOwner(), getOwnerUrl(), getOwnerNickname(), getOwnerIcon()) + "'>" + getOwnerNickname() + "</a>";
			mUrlLinkableSpanned = UiUtils.stripLinkUnderline((Spannable)Html.fromHtml(aHref));
		}
		return mUrlLinkableSpanned;
	}

	public long getMediaId()
	{
		return mediaId;
	}
	
	public String getMediaUrl()
	{
		return mediaUrl;
	}

	public String getThumbUrl() { return thumbUrl;}

	public String getUrl() { return url;}

	public int getWidth()
	{
		return width;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public long getCreatedAt()
	{
		return createdAt;
	}

	/**
	 * The time-ago text is frozen when computed, so callers pass true to refresh it as time
	 * passes.
	 */
	public String getStartDateAsString(boolean doCompute)
	{
		if (mStartDateStr == null || doCompute)
		{
			mStartDateStr = TimeAgoFormatter.getTimeAgo(getCreatedAt());
		}

		return mStartDateStr;
	}
	
	public int getLoves()
	{
		return loves;
	}

	public HashMap<Long, Map> getLovesMap() { return mLovesMap; }
	
	public boolean getIsLike()
	{
		return isLike;
	}

	public int getHeartAches()
	{
		return heartaches;
	}

	public HashMap<Long, Map> getHeartachesMap() {return mHeartachesMap; }
	
	public boolean getIsDislike()
	{
		return isDislike;
	}

	public boolean getIsRemix()
	{
		return isRemix;
	}
	
	public int getRemixes()
	{
		return remixes;
	}

	public long getRemixOwnerId()
	{
		return remixOwnerId;
	}

	public void setRemixOwnerId(long remixOwnerId)
	{
		this.remixOwnerId = remixOwnerId;
	}

	public String getRemixOwnerName()
	{
		return remixOwnerName;
	}

	public void setRemixOwnerName(String remixOwnerName)
	{
		this.remixOwnerName = remixOwnerName;
	}

	public String getRemixOwnerUrl()
	{
		return remixOwnerUrl;
	}

	public void setRemixOwnerUrl(String remixOwnerUrl)
	{
		this.remixOwnerUrl = remixOwnerUrl;
	}

  public void setIsFavorite(boolean isFavorit)
  {
  	isFavorite = isFavorit;
  }
  
  public boolean isFavorite()
  {
  	return isFavorite;
  }

	/**
	 * Counts the loaded feedback entries, 0 when none are loaded, whereas getNumOfPheedbacks
	 * returns the replies total from the server.
	 */
	public int pheedbacksMapLength() {
		return mPheedbacks == null ? 0 : mPheedbacks.size();
	}

  public int getNumOfPheedbacks()
	{
		return replies;
	}
	
  /**
   * Builds at most the first three loaded entries; five loaded give three lines and two give two.
   * Each line is the name link without underline, a space and the body with its links restyled.
   * The styling is wrapped in a catch, so a failure there still adds the line without those
   * styles.
   */
  public ArrayList<CharSequence> getPheedbacksCharSequenceArrayList(boolean doCompute, Context context)
	{

		if (mPheedbacksSpanned == null || doCompute)
		{		
			
			mPheedbacksSpanned = new ArrayList<CharSequence>();
			
			int pheedbackCount = pheedbacksMapLength();
			
			// at most 3 pheedbacks are shown
			for (int i = 0; i < pheedbackCount  && i < 3; i++)
			{
			  Spannable[] ss = getPheedbackByIndexAsStringNew(i);
			  ss[0] = UiUtils.stripLinkUnderline(ss[0]);
			  
			  try {
				  TextAppearanceSpan textStyle1 = new TextAppearanceSpan(context, R.style.style_timeline_pheedback_name);
				  ss[0].setSpan(textStyle1, 0 , ss[0].length(), 0);
				  
				  TextAppearanceSpan textStyle2 = new TextAppearanceSpan(context, R.style.style_pheedback_text);
				  ss[1].setSpan(textStyle2, 0 , ss[1].length(), 0);
			  } catch (Exception e) {
				  // do nothing
			  }
			  ss[1] = UiUtils.replaceLinkSpans(context, (Spannable)ss[1], R.style.style_purple_link);

			  CharSequence pheedbackCS;
			  
			  CharSequence cs1 = ss[0];
			  
			  pheedbackCS = TextUtils.concat(cs1," ",ss[1]);

			  
			  mPheedbacksSpanned.add(pheedbackCS);
			}
		}

		return mPheedbacksSpanned;
	}
  
	public boolean isSubOnly()
	{
		return subOnly;
	}

	public int getPlan() {return plan;}
	public String getTitle()
	{
		return title;
	}

	public String getPosterURL() {return posterURL; }

	/**
	 * True only while liveStatus is PRESALE or DISCOUNT.
	 */
	public boolean canPrePurchase() {
		return (LiveEventStatus.PRESALE.equals(liveStatus) || LiveEventStatus.DISCOUNT.equals(liveStatus));
	}

	/**
	 * Any owner plan above 0 counts as premium.
	 */
	public boolean isQuavilinOfPremiumChannel() {  return (getOwnerPlan() > 0); }

	public int getLiveDiscountPrice() {return liveDiscountPrice;}
 public boolean isQuavilinOfStayTunedChannel() {  return (ownerPermLevel == 3); }

	public boolean isQuavilinOfPrivateChannel() {  return (ownerPermLevel == 2); }

	public Long getStartDate()
	{
		return startDate;
	}

	public int getOwnerPermLevel() { return ownerPermLevel;}

	public int getLiveSubStatus() { return liveSubStatus;}

	/**
	 * Any of SCHEDULED, PRESALE or DISCOUNT counts as upcoming, so a discounted event is also
	 * upcoming.
	 */
	public boolean isUpcoming()
	{
		return (LiveEventStatus.SCHEDULED.equals(liveStatus) || LiveEventStatus.PRESALE.equals(liveStatus) || LiveEventStatus.DISCOUNT.equals(liveStatus));
	}

	public boolean isLiveNow()
	{
		return LiveEventStatus.LIVE.equals(liveStatus);
	}

	public boolean isOver()
	{
		return LiveEventStatus.ENDED.equals(liveStatus);
	}

	public boolean hasDiscountNow()
	{
		return LiveEventStatus.DISCOUNT.equals(liveStatus);
	}

	/**
	 * Compares the current time in milliseconds against startDate. For example, a SCHEDULED event
	 * whose start passed ten minutes ago is waiting, and it stays so until liveStatus changes to
	 * LIVE or ENDED.
	 */
	public boolean isWaiting()
	{
		return (isUpcoming() && new Date().getTime() >= startDate);
	}

	public boolean isLoop()
	{
		return loop;
	}

	public int getReplies()
	{
		return replies;
	}


	public boolean isAlbum()
	{
		return album;
	}

	public boolean isMyQuavilin() { return myQuavilin;}

	public boolean hasLoves() { return hasLoves;}

	public boolean hasHeartaches() { return hasHeartaches;}

	public void setLiveStatus(int status) { liveStatus = status;}

	public void setLiveSubStatus(int status) { liveSubStatus = status;}

	public int getLiveStatus() { return liveStatus; }

	public void setLivestartTS(long ts)
	{
		liveStartTS = ts;
	}

	public void setPlan(int requested_plan) {
		plan = requested_plan;
	}

	public ArrayList<Long> getPreviews() {
		return previews;
	}

	public void setLoop(boolean loop) { this.loop = loop; }

	public void setOwnerPermLevel(int level) { this.ownerPermLevel = level; }

	// returns true if user likes it, false otherwise
	public boolean toggleLike(boolean stayTrue, boolean isLoves)
	{
		AppConfig mAppConfig = AppConfig.getInstance();
		Long user_id = mAppConfig.getUserId();
		if (stayTrue || (!getIsLike() && !isLoves))
		{
			LinkedHashMap ldlMapData = new LinkedHashMap();
			ldlMapData.put("user_id", user_id);
			ldlMapData.put("url", mAppConfig.getProfileUrl());
			ldlMapData.put("status", 1);
			ldlMapData.put("iconimage", mAppConfig.getIconImageUrl());
			ldlMapData.put("full_name", mAppConfig.getFullName());
			mLovesMap.put(user_id, ldlMapData);
			if (!getIsLike()) loves++;
			isLike = true;
		}
		else {
			mLovesMap.remove(user_id);
			if (getIsLike()) loves--;
			isLike = false;
		}

		// Both caches are nulled so the next getLdlSpanned call rebuilds them; the heartaches map
		// and count are not touched.
		clearLovesSpanned(); // simply nulls it out
		clearHeartachesSpanned();

		hasLoves = mLovesMap == null || mLovesMap.size() <= 0 ? false : true;

		return isLike;
	}
	
	// returns true if user does NOT like it, false otherwise
	public boolean toggleDislike(boolean stayTrue, boolean isLoves)
	{
		AppConfig mAppConfig = AppConfig.getInstance();
		Long user_id = mAppConfig.getUserId();
		if (stayTrue ||  (!getIsDislike() && !isLoves))
		{
			LinkedHashMap ldlMapData = new LinkedHashMap();
			ldlMapData.put("user_id", user_id);
			ldlMapData.put("url", mAppConfig.getProfileUrl());
			ldlMapData.put("status", 1);
			ldlMapData.put("iconimage", mAppConfig.getIconImageUrl());
			ldlMapData.put("full_name", mAppConfig.getFullName());
			mHeartachesMap.put(user_id, ldlMapData);
			if (!getIsDislike()) heartaches++;
			isDislike = true;
		}
		else {
			mHeartachesMap.remove(user_id);
			if (getIsDislike()) heartaches--;
			isDislike = false;
		}

		clearHeartachesSpanned(); // simply nulls it out
		clearLovesSpanned();

		hasHeartaches = mHeartachesMap == null || mHeartachesMap.size() <= 0 ? false : true;

		return isDislike;
	}

	/**
	 * Each call adds or subtracts one regardless of isRemix, so two calls with true add 2. The
	 * clamp keeps the count at 0 or above: 0 with false gives -1, then 0.
	 */
	public void toggleRemix(boolean stayTrue)
	{
		int n = stayTrue ? 1 : -1;
		remixes += n;
		isRemix = stayTrue;
		if (remixes < 0) remixes = 0;

		clearRemixesSpanned();
	}

	public void clearPheedbacksSpanned()
	{
		mPheedbacksSpanned = null;
	}

	public void clearLovesSpanned()
	{
		mLovesSpanned = null;
	}

	public void clearHeartachesSpanned()
	{
		mHeartachesSpanned = null;
	}

	public void clearRemixesSpanned()
	{
		mRemixesSpanned = null;
	}

  /**
   * Serializes every field the shared exclusion strategy lets through, including the reaction maps
   * and feedback entries, in the form fromJson reads back.
   */
  public String toJSON()
  {
  	return new GsonBuilder().addSerializationExclusionStrategy(mExclusionStrategy).create().toJson(this) ;
  }
  
  /**
   * Carries the post id and the full JSON form as extras under the update action.
   */
  public Intent getQuavilinBroadcastIntent()
  {
  	Intent bIntent = new Intent("com.quavilin.android.ACTION_UPDATE_QUAVILIN");
		
		bIntent.putExtra("com.quavilin.android.update_pid", Long.valueOf(getId()));
		bIntent.putExtra("com.quavilin.android.update_pdata", toJSON());

		return bIntent;
  }
  
  /**
   * Builds the same update Intent and adds the given hash as one more extra.
   */
  public Intent getQuavilinBroadcastIntentWithFragmentHashcode(long fragHashcode)
  {
  	Intent bIntent = getQuavilinBroadcastIntent();
  		
		bIntent.putExtra("com.quavilin.android.fragment_hashcode", fragHashcode);
		
		return bIntent;
  }

  /**
   * Both flag methods delegate to the shared IdSetRegistry instance, keyed only by post id.
   */
  public static boolean isQuavilinFlagged(long quavilinId) {
		return IdSetRegistry.getInstance().isHidden(quavilinId);
	}

	public static void submitFlagForQuavilin(long quavilinId) {
		IdSetRegistry.getInstance().markHidden(quavilinId);
	}

	/**
	 * Carries only the post id under the delete action, with no JSON payload.
	 */
	public static Intent getQuavilinDeletedBroadcastIntent(long quavilinId)
  {
  	Intent bIntent = new Intent("com.quavilin.android.ACTION_DELETE_QUAVILIN");
		
		bIntent.putExtra("com.quavilin.android.update_pid", quavilinId);

		return bIntent;
  }

  /**
   * For the caller's own channel, a fixed resource string is used. Otherwise {0} is replaced with
   * an anchor to the remix owner built from the remix owner's name, id and URL. The result is
   * parsed as HTML and its links restyled, and getRemixedBySpanned returns null until this runs.
   */
  public void prepareRemixedByString(Context ctx, boolean isMyChannel){
   if (isMyChannel) {
	   remixedByString = ctx.getString(R.string.timeline_channel_remixed_by);
   } else {
		remixedByString = ctx.getString(R.string.timeline_remixed_by);
		 remixedByString = remixedByString.replace("{0}",
				 com.quavilin.android.lib.utils.StringUtils2.buildAnchorLink(remixOwnerName,Long.valueOf(remixOwnerId),remixOwnerUrl,remixOwnerName,""));
   }
	  remixedBySpanned =  Html.fromHtml(remixedByString);
   remixedBySpanned =  UiUtils.replaceLinkSpans(ctx , (Spannable) remixedBySpanned, R.style.remixed_by_link);
  }

  public Spanned getRemixedBySpanned()
  {
  	return remixedBySpanned;
  }

	public String getPreviewUrl()
	{
		return previewUrl;
	}

	public void setPreviewUrl(String previewUrl)
	{
		this.previewUrl = previewUrl;
	}

	/**
	 * Both overloads store their result in previewUrl, so the first value computed is kept.
	 * Calling this one first makes the sized overload return the default thumbnail too, until
	 * setPreviewUrl(null) clears it.
	 */
	public String getYoutubePreviewUrl()
	{
		if (previewUrl == null) {
			previewUrl = StringUtils2.getYoutubeDefaultThumbnail(url);
		}
		return previewUrl;
	}

	public String getYoutubePreviewUrl(String previewSize) {
		if (previewUrl == null) {
			previewUrl = StringUtils2.getYoutubeThumbnail(url, previewSize);
		}
		return previewUrl;
	}
}
