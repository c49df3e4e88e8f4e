/*
 * Feeds the timeline list from its own id-keyed store: quavilinOrder fixes row order and
 * pheedsById holds each id's Quavilin. In this code the ArrayAdapter base list is read only by
 * indexOfMap and getPosition and is emptied by clear. Construction calls initialize, which starts
 * a fresh refreshTimer running QuavilinStatusUpdateTask and then loads the first items.
 * getItemViewType maps each Quavilin to one of eight row kinds, and getView builds or reuses the
 * matching view and wires it to the fragment's callbacks and lifecycleHelper.
 */
package com.quavilin.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quavilin.android.models.Quavilin;
import com.quavilin.android.views.AudioPlayerLayout;
import com.quavilin.android.views.LiveQuavilinView;
import com.quavilin.android.views.QuavilinView;
import com.quavilin.android.views.PhotoQuavilinView;
import com.quavilin.android.views.PremiumContentView;
import com.quavilin.android.views.VideoItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Rows come from quavilinOrder and pheedsById rather than from the base list, so getCount is the size
 * of quavilinOrder.
 */
public class QuavilinListAdapter extends ArrayAdapter
{
    /**
     * Row kinds returned by getItemViewType. Their count of eight must match getViewTypeCount, and
     * kinds 4 and 7 are also tested as literals in getItemViewType and getView.
     */
    static final int VIEW_TYPE_QUAVILIN = 0;
    static final int VIEW_TYPE_PHOTO_1 = 1;
    static final int VIEW_TYPE_PHOTO_2 = 2;
    static final int VIEW_TYPE_PHOTO_3 = 3;
    static final int VIEW_TYPE_AUDIO_QUAVILIN = 4;
    static final int VIEW_TYPE_VIDEO_QUAVILIN = 5;
    static final int VIEW_TYPE_LIVE_QUAVILIN = 6;
    static final int VIEW_TYPE_PREMIUM_CONTENT = 7;

    final TimelineFragment2 fragment;
    /**
     * getQuavilinAt looks up each id from quavilinOrder here; an id with no entry gives null.
     */
    protected HashMap<Long, Quavilin> pheedsById = new HashMap<>();
    /**
     * addPheeds appends ids here and prependQuavilin inserts at 0, each only for an id not yet in
     * pheedsById.
     */
    protected ArrayList<Long> quavilinOrder = new ArrayList<>();
    /**
     * Read when items are added; items already added keep the remix labels they were prepared
     * with.
     */
    protected boolean showRemixLabels = false;

    public QuavilinListAdapter(TimelineFragment2 fragment, Context context, int layoutResourceId, ArrayList data, Map extras, Map pheedbacks)
    {
        super(context, layoutResourceId, data);
        this.fragment = fragment;
        initialize(context, data, extras, pheedbacks);
    }

    /**
     * Searches the ArrayAdapter base list rather than quavilinOrder, so the index refers to that
     * list.
     */
    public int indexOfMap(Map map)
    {
        return super.getPosition(map);
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside quavilinOrder.
     */
    protected Quavilin getQuavilinAt(int index)
    {
        long id = quavilinOrder.get(index);
        return pheedsById.get(id);
    }

    protected Quavilin getQuavilinById(long id)
    {
        return pheedsById.get(id);
    }

    void initialize(Context context, ArrayList<Map> items, Map<String, Map> ldlMap, Map<String, Map> pheedbacksMap)
    {
        // Cancelling any earlier timer keeps a single status task ticking; otherwise a recreated
        // adapter would leave the old timer posting updates too. The new timer starts at once and
        // repeats every 1000 ms on its own thread.
        if (fragment.refreshTimer != null) {
            fragment.refreshTimer.cancel();
            fragment.refreshTimer = null;
        }
        fragment.refreshTimer = new Timer();
        fragment.refreshTimer.scheduleAtFixedRate(new QuavilinStatusUpdateTask(this), 0, 1000);
        addPheeds(items, ldlMap, pheedbacksMap);
    }

    /**
     * Replaces the stored object only for an id already in quavilinOrder. An unknown id is
     * ignored, so this never adds a row.
     */
    protected void updateQuavilin(Quavilin quavilin)
    {
        Long id = quavilin.getId();
        if (quavilinOrder.contains(id))
            pheedsById.put(id, quavilin);
    }

    /**
     * Items whose id is already present are skipped, so that quavilin keeps its object and position.
     * Extras and pheedbacks are looked up by the id as a decimal string.
     */
    public void addPheeds(ArrayList<Map> items, Map<String, Map> extrasMap, Map<String, Map> pheedbacksMap)
    {
        Activity context = fragment.hostActivity;
        for (Map item : items) {
            Quavilin p = new Quavilin(context, item);
            Long id = p.getId();
            if (pheedsById.get(id) == null) {
                // Both maps are read for every new item, so they must be non-null whenever items
                // has an unseen id. For id 42 the key used is "42".
                LinkedHashMap<String,Object> extra = (LinkedHashMap<String,Object>)extrasMap.get(id.toString());
                if (extra != null)
                    p.setLdl(extra);
                p.setPheedbacksData((ArrayList)pheedbacksMap.get(Long.valueOf(p.getId()).toString()));
                // Only items with a remix owner get the label text, prepared with the current
                // showRemixLabels.
                if (p.getRemixOwnerName() != null)
                    p.prepareRemixedByString(getContext(), showRemixLabels);
                pheedsById.put(id, p);
                quavilinOrder.add(id);
            }
        }
    }

    /**
     * Adds the saved entries as given, without checking for ids already present; order is appended
     * to quavilinOrder, not swapped in.
     */
    public void restorePheeds(HashMap<Long, Quavilin> pheeds, ArrayList<Long> order)
    {
        pheedsById.putAll(pheeds);
        quavilinOrder.addAll(order);
    }

    public void setShowRemixLabels(boolean show)
    {
        showRemixLabels = show;
    }

    /**
     * Removes the first matching id from the order, and stops playback if that quavilin is the one
     * playing.
     */
    protected void removeQuavilinById(long id)
    {
        pheedsById.remove(id);
        for (long quavilinId : quavilinOrder) {
            if (quavilinId == id) {
                // The (Long) cast selects remove(Object), not remove(int index). Breaking right
                // after the removal stops the for-each before its iterator sees the changed list,
                // which would throw ConcurrentModificationException; only the first match is
                // removed.
                quavilinOrder.remove((Long)quavilinId);
                break;
            }
        }
        // getStartPosition is compared with quavilin ids here and in getView; when it equals the
        // removed id, playback is stopped.
        if (fragment.lifecycleHelper.getStartPosition() == id)
            fragment.lifecycleHelper.stop();
    }

    public void prependQuavilin(Quavilin quavilin)
    {
        if (!pheedsById.containsKey(quavilin.getId())) {
            quavilinOrder.add(0, quavilin.getId());
        }
        pheedsById.put(quavilin.getId(), quavilin);
    }

    /**
     * Empties both id stores and the base list, so getCount becomes 0 and QuavilinStatusUpdateTask
     * ticks return early.
     */
    @Override
    public void clear()
    {
        pheedsById.clear();
        quavilinOrder.clear();
        super.clear();
    }

    @Override
    public int getCount()
    {
        return quavilinOrder.size();
    }

    /**
     * A sub-only item is kind 7 whatever its type. Otherwise type 4 gives 4, type 3 gives 5, type
     * 6 gives 6, and any unlisted type gives 0. For type 2, a preview count of 0 or 1 gives kind 1
     * and 2 gives kind 2. The default covers every other count, so 5 previews (or a negative
     * count) gives 3.
     */
    @Override
    public int getItemViewType(int position)
    {
        int viewType = 0;
        Quavilin quavilin = getQuavilinAt(position);
        if (quavilin.isSubOnly()) {
            viewType = 7;
            return viewType;
        }
        switch (quavilin.getType()) {
            case 4:
                viewType = 4;
                break;
            case 2:
                int photoviewType = 1;
                switch (quavilin.getAlbumPreviewCount()) {
                    case 0:
                    case 1:
                        photoviewType = 1;
                        break;
                    case 2:
                        photoviewType = 2;
                        break;
                    case 3:
                        photoviewType = 3;
                        break;
                    default:
                        photoviewType = 3;
                        break;
                }
                viewType = photoviewType;
                break;
            case 3:
                viewType = 5;
                break;
            case 6:
                viewType = 6;
                break;
            default:
                viewType = 0;
                break;
        }
        return viewType;
    }

    @Override
    public int getPosition(Object data)
    {
        return indexOfMap((Map)data);
    }

    /**
     * Every row kind carries the same tag, TAG_QUAVILIN_VIEW. A recycled view is kept whenever it has
     * that tag, and the list hands back only views of the same view type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        int viewType = getItemViewType(position);
        Quavilin quavilin = getQuavilinAt(position);
        Object oldTag = null;
        if (convertView != null)
            oldTag = convertView.getTag();
        // Premium rows return here and skip the listener and audio wiring below.
        if (viewType == 7) {
            PremiumContentView premium = null;
            if (convertView == null || !"TAG_QUAVILIN_VIEW".equals(oldTag)) {
                premium = new PremiumContentView(fragment.hostActivity);
                premium.setActivityContext(fragment.hostActivity);
                premium.setTag("TAG_QUAVILIN_VIEW");
                view = premium;
            }
            premium = (PremiumContentView)view;
            premium.setQuavilinObject(quavilin);
            return view;
        }
        QuavilinView quavilinView = null;
        if (convertView == null || !"TAG_QUAVILIN_VIEW".equals(oldTag)) {
            switch (viewType) {
                case VIEW_TYPE_QUAVILIN:
                    quavilinView = new QuavilinView(fragment.hostActivity, fragment.fragmentId);
                    break;
                case VIEW_TYPE_PHOTO_1:
                case VIEW_TYPE_PHOTO_2:
                case VIEW_TYPE_PHOTO_3:
                    // A new photo row sizes its previews with reloadPreviews, while a reused one
                    // gets setPreviewsCount; both use the current album preview count.
                    quavilinView = new PhotoQuavilinView(fragment.hostActivity, fragment.fragmentId);
                    ((PhotoQuavilinView)quavilinView).reloadPreviews(quavilin.getAlbumPreviewCount());
                    break;
                case VIEW_TYPE_AUDIO_QUAVILIN:
                    quavilinView = new AudioPlayerLayout(fragment.hostActivity, fragment.fragmentId);
                    break;
                case VIEW_TYPE_VIDEO_QUAVILIN:
                    quavilinView = new VideoItemView(fragment.hostActivity, fragment.fragmentId);
                    break;
                case VIEW_TYPE_LIVE_QUAVILIN:
                    quavilinView = new LiveQuavilinView(fragment.hostActivity, fragment.fragmentId);
                    ((LiveQuavilinView)quavilinView).setActionButtonClickListener(fragment);
                    break;
                default:
                    quavilinView = new QuavilinView(fragment.hostActivity, fragment.fragmentId);
            }
            quavilinView.setTag("TAG_QUAVILIN_VIEW");
            view = quavilinView;
        } else {
            // A reused live row keeps the action button listener it was given when created, since
            // that listener is set only on the creation path.
            quavilinView = (QuavilinView)view;
            switch (viewType) {
                case VIEW_TYPE_PHOTO_1:
                case VIEW_TYPE_PHOTO_2:
                case VIEW_TYPE_PHOTO_3:
                    ((PhotoQuavilinView)view).setPreviewsCount(quavilin.getAlbumPreviewCount());
                    break;
            }

        }
        quavilinView.setQuavilinObject(quavilin);
        quavilinView.setQuavilinActionPressedInterface(fragment);
        quavilinView.setOptionsClickedInterface(fragment.listener);
        quavilinView.setMemoryCacheListener(fragment);
        // An audio row shows playing only for the quavilin the lifecycle helper reports as playing;
        // all other audio rows show stopped.
        if (viewType == 4) {
            ((AudioPlayerLayout)quavilinView).setAudioPlayerControllerRef(fragment.lifecycleHelper);
            if (fragment.lifecycleHelper.getStartPosition() != quavilinView.getQuavilinObject().getId()) {
                ((AudioPlayerLayout)quavilinView).showStopped();
            } else {
                ((AudioPlayerLayout)quavilinView).showPlaying();
                ((AudioPlayerLayout)quavilinView).refreshState();
            }
        } else if (quavilinView instanceof PhotoQuavilinView) {
            ((PhotoQuavilinView)quavilinView).setOnImageClickListener(fragment.eventListener);
        }
        return quavilinView;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must cover every value getItemViewType returns, 0 through 7; the list keeps its recycled
        // views separately for each kind.
        return 8;
    }
}
