/*
 * Turns a timeline response map into Quavilin models on a background thread and merges them into
 * the TimelineFragment2 adapter on the main thread. doInBackground may prepend a stored local
 * video item and builds an id-to-Quavilin map plus the server ordering. It also attaches ldl and
 * pheedbacks data and records live items for monitoring. onPostExecute hands both collections to
 * adapter.restorePheeds, then updates the footer, the pagination spinner and the loading flags.
 * The canLoadMore value set in the background decides which of these paths run afterwards.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.bugsense.trace.BugSenseHandler;
import com.quavilin.android.R;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.utils.ObjectStore;
import com.quavilin.android.models.MonitoringEvent;
import com.quavilin.android.models.Quavilin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class QuavilinListParseTask extends AsyncTask<Object, Object, Object>
{
    final TimelineFragment2 fragment;
    final Context context;
    /**
     * When true, items the adapter already holds are rebuilt too, and onPostExecute empties the
     * list through showEmptyState before restoring.
     */
    final boolean reload;

    QuavilinListParseTask(TimelineFragment2 fragment, Context cntxt, boolean reload)
    {
        super();
        this.fragment = fragment;
        this.context = cntxt;
        this.reload = reload;
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        BugSenseHandler.leaveBreadcrumb("TF:PTR:DIB(0)");
        
        // params[0] is the response map, and its "pheeds" list is changed in place when the local
        // video item is added.
        Map quavilinList = (Map) params[0];
        ArrayList<Map> pheeds = (ArrayList<Map>) quavilinList.get("pheeds");
        //add localVideoQuavilin if available
        ObjectStore os = ObjectStore.getInstance();
        Map localVideoQuavilin = (Map) os.get("com.quavilin.android.KEY_LOCAL_VIDEO_QUAVILIN");

        if (localVideoQuavilin != null)
        {
            // The local item is prepended only when its id is absent, so a server copy is not
            // duplicated. The stored entry is removed either way, so it is consumed by one parse.
            if (!fragment.containsQuavilinId(pheeds, localVideoQuavilin))
            {
                pheeds.add(0, localVideoQuavilin);
            }
            
            os.remove("com.quavilin.android.KEY_LOCAL_VIDEO_QUAVILIN");
        }
        // An empty page, checked after the local item is considered, sets canLoadMore to false.
        // That skips all model building here and the adapter merge in onPostExecute.
        fragment.canLoadMore = pheeds.size() > 0;
        
        // Pheeds by id, plus the order the server sent them in
        HashMap<Long, Quavilin> pheedsIds = new HashMap<Long, Quavilin>();
        ArrayList<Long> serverOrdering = new ArrayList<Long>();

        if (fragment.adapter != null && fragment.canLoadMore)
        {
            // Monitoring events are loaded once per page and saved once at the end, and only if an
            // event was added. For example, two new live items give two puts and one save.
            HashMap<Long, MonitoringEvent> monitoringMap = AppConfig.getInstance().getMonitoringEvents(fragment.hostActivity.getApplicationContext());
            boolean monitorChanged = false;
            Map ldl = (Map) quavilinList.get("ldl");
            Map pheedbacksData = (Map) quavilinList.get("pheedbacks");
            Iterator i = pheeds.iterator();

            while (i.hasNext())
            {
                Quavilin quavilin = new Quavilin(context, (Map) i.next());
                Long key = quavilin.getId();
                // unless reloading, skip pheeds the adapter already holds

                if (reload || fragment.adapter.getQuavilinById(key) == null)
                {
                    // ldl and pheedbacks are keyed by the id as a string, so id 42 is looked up as
                    // "42". A missing ldl entry leaves the model unchanged, while
                    // setPheedbacksData receives whatever the lookup returns, null included.
                    LinkedHashMap ldlMap = (LinkedHashMap) ldl.get(key.toString());
                    
                    if (ldlMap != null)
                    {
                        quavilin.setLdl(ldlMap);
                    }
                    quavilin.setPheedbacksData((ArrayList) pheedbacksData.get(((Long) quavilin.getId()).toString()));

                    if (quavilin.getRemixOwnerName() != null)
                    {
                        quavilin.prepareRemixedByString(context, fragment.adapter.showRemixLabels);
                    }
                    
                    // A live item is registered only when shouldPromptLive agrees, and its event
                    // is flagged as coming from the timeline.
                    if (Quavilin.QUAVILIN_TYPE_LIVE.equals(quavilin.getType()) && fragment.shouldPromptLive(monitoringMap, quavilin))
                    {
                        MonitoringEvent event = new MonitoringEvent(quavilin.getId(), quavilin.getStartDate(), quavilin.getLiveStatus());
                        event.setFromTimeline(true);
                        monitoringMap.put(key, event);
                        monitorChanged = true;
                    }
                    
                    // Skipped ids go into neither collection, so the map and the ordering always
                    // hold the same ids.
                    pheedsIds.put(key, quavilin);
                    serverOrdering.add(key);
                }
            }
            
            if (monitorChanged)
            {
                AppConfig.getInstance().saveMonitoringEvents(fragment.hostActivity.getApplicationContext());
            }
        }
        
        BugSenseHandler.leaveBreadcrumb("TF:PTR:DIB(1)");
        // Both collections travel as a two-element array, with the map at index 0 and the ordering
        // at index 1, which onPostExecute unpacks by position.
        return new Object[]
        {
                pheedsIds, serverOrdering
        };
    }

    @Override
    protected void onPostExecute(Object arg)
    {
        super.onPostExecute(arg);
        BugSenseHandler.leaveBreadcrumb("TF:PTR:OPE(0)");
        
        // On reload the list is emptied first, so restorePheeds rebuilds it from this page alone.
        if (reload)
        {
            fragment.showEmptyState();
        }
        
        if (fragment.adapter != null && fragment.canLoadMore)
        {
            HashMap<Long, Quavilin> items = (HashMap<Long, Quavilin>) ((Object[]) arg)[0];
            ArrayList<Long> serverOrdering = (ArrayList<Long>) ((Object[]) arg)[1];
            fragment.adapter.restorePheeds(items, serverOrdering);
            fragment.adapter.notifyDataSetChanged();
        }
        
        // An empty first page resets the whole list. Every other outcome, including an empty later
        // page, gives the footer full height.
        if (!fragment.canLoadMore && fragment.pageNumber == 1)
        {
            fragment.resetList();
        }
        else
        {
            fragment.setFooterFullHeight(true);
        }

        // The pagination spinner is touched only when the list can scroll. Its animation starts
        // when more pages may follow, and it is hidden otherwise.
        if (fragment.paginationLayout != null && fragment.canScroll)
        {
            if (fragment.canLoadMore)
            {
                fragment.paginationLayout.setVisibility(View.VISIBLE);
                
                AnimationDrawable anim = (AnimationDrawable) fragment.paginationLayout.findViewById(R.id.progressBar).getBackground();
                
                anim.start();
            }
            else
            {
                fragment.paginationLayout.setVisibility(View.GONE);
            }
        }
        
        // Loading ends here on every path through this method, and hasData records that a response
        // has been parsed.
        fragment.isLoading = false;
        fragment.hasData = true;

        // Only the first page triggers onPostResume.
        if (fragment.pageNumber == 1)
        {
            fragment.onPostResume();
        }
        
        BugSenseHandler.leaveBreadcrumb("TF:PTR:OPE(1)");
    }
}
