/*
 * Shows feedback items held in a PheedbackList, one generic cell per item. Counting and row lookup
 * use the pheedbacks field, not ArrayAdapter's own storage, and add is routed to addPheedback.
 * getView inflates or reuses a cell, fills it through bindView, and tags it with the item's id
 * before attaching the context menu listener. The helpers find an item, remove one, or take the
 * last three by scanning the same list.
 */
package com.quavilin.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.listeners.MarkerCallback;
import com.quavilin.android.models.Pheedback;
import com.quavilin.android.models.PheedbackList;
import com.quavilin.android.views.CustomTextView;
import com.quavilin.android.views.CustomizedPictureView;

import java.util.ArrayList;
import java.util.HashSet;

public class PheedbackAdapter extends ArrayAdapter {

    private static final String TAG = PheedbackAdapter.class.getName();

    Context context;
	LayoutInflater inflater;
	PheedbackList pheedbacks = new PheedbackList();
   	private final int initialPosition = 0;
   	MarkerCallback pheedbackActions;
   	private OnCreateContextMenuListener contextMenuListener;

    HashSet<String> seenIds = new SeenIdSet(this);

    public PheedbackAdapter(Context c, int layoutId,
   		 PheedbackList pbl, 
   		 MarkerCallback pa,
   		 OnCreateContextMenuListener contextMenuListener){
    	super(c, layoutId, pbl.getPheedbacks());
    	this.context = c;
    	pheedbacks = pbl;
    	this.pheedbackActions = pa;
    	this.contextMenuListener = contextMenuListener;
        // The context must be an Activity, or this cast throws.
        this.inflater =  ((Activity) context).getLayoutInflater();
    }

    /**
     * Linear scan that returns the first item with that id, or null.
     */
    public Pheedback getPheedbackById(long quavilinId){
    	Pheedback pFound = null;
    	
    	for (Pheedback p : pheedbacks.getPheedbacks()){
    		if (p.getId() == quavilinId){
    			pFound = p;
    			break;
    		}
    	}
    	return pFound;
    }
    
    public PheedbackList getPheedbacks() {
        return pheedbacks;
    }
    
    public void bindView(View view, Pheedback pheedback, Context context){
        //GENERIC
    	CustomizedPictureView apiv = (CustomizedPictureView) view.findViewById(R.id.iconImageView);
    	// The owner icon gets a click listener that broadcasts a request carrying the owner's id
    	// and URL.
    	apiv.loadImage(context, pheedback.getOwnerIcon());
        apiv.setOnClickListener(new PheedbackOwnerClickListener(this, context, pheedback.getOwnerId(), pheedback.getOwnerUrl(), pheedback.getOwnerNameHtml(), pheedback.getOwnerIcon(), pheedback, context));

        CustomTextView pt = (CustomTextView) view.findViewById(R.id.ChannelNameView);
        pt.setText(pheedback.buildSpanned(context));
        // Needed so links inside the spanned text respond to taps.
        pt.setMovementMethod(LinkMovementMethod.getInstance());
            
    	TextView pdv = (TextView) view.findViewById(R.id.dateView);
        pdv.setText(pheedback.getRelativeTime());
    }
    
    public void addPheedback(Pheedback p){
    	this.pheedbacks.addPheedback(p);
    }
    
    public void setPheedbacks(PheedbackList pbl){
    	this.pheedbacks = pbl;
    }
    
    @Override
    public void add(Object o) {
        addPheedback((Pheedback)o);
    }

    /**
     * Works on a copy and drops items from the head until three are left. For example, 5 items
     * leave the last three, indices 2 to 4.
     */
    public ArrayList<Pheedback> getRecentPheedbacks(){
    	ArrayList<Pheedback> returnList;
    	
    	returnList = new ArrayList<Pheedback>(pheedbacks.getPheedbacks());
    	while(returnList.size() > 3){
    		returnList.remove(0);  //remove head item
    	}
    	
    	return returnList;
    }
    
    public void removePheedbackById(long pbId) {
        Pheedback toRemove = null;

        ArrayList<Pheedback> pList = this.getPheedbacks().getPheedbacks();
        // The loop only records the match and removes it after the loop ends, since removing
        // inside a for-each loop would throw ConcurrentModificationException.
        for (Pheedback feed : pList){
            if (feed.getId() == pbId){
                toRemove = feed;
                break;
            }
        }
        
        if (toRemove != null) {
            pList.remove(toRemove);
        }
    }
    
    @Override
    public int getCount() {
        // Counts the PheedbackList, matching what getView indexes.
        return pheedbacks.getCount();
    }

    @Override
    public int getViewTypeCount() {
    	return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // position indexes the same list that getCount counts.
        Pheedback pheedback = (Pheedback)pheedbacks.getPheedbacks().get(position);

        if (convertView == null){
           convertView = inflater.inflate(R.layout.generic_pheedback_cell, parent, false);
        } 
        
        bindView(convertView, pheedback, context);
        
        // The plain tag and the keyed tag are separate slots, so both are kept.
        convertView.setTag("TAG_PB");
        convertView.setTag(R.id.TAG_PHEEDBACK_ID, Long.valueOf(pheedback.getId()));
        convertView.setOnCreateContextMenuListener(contextMenuListener);
        
        return convertView;
    }
    
}
