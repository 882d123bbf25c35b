/*
 * Builds the home screen's menu of nine tiles. Each tile has a label, an icon drawable and a view
 * id, held in three parallel arrays in the same order. getView binds the entry at a position to a
 * reused cell and gives its icon that entry's id. A click listener on the icon switches on the id
 * and starts the matching screen through an implicit action string. The arrays must stay the same
 * length and in step, or labels, icons and destinations drift apart.
 */
package com.bratenix.welcomepiramhotel;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class HomeAdapter extends BaseAdapter{

	/**
	 * Parallel arrays: index 1 is the gallery label, the gallery icon and R.id.menuGallery
	 * together.
	 */
	int imagesDraw[];         
	String homeMenu[];
	int imageId[];
    LayoutInflater inflater;
    
	private Context context;
	
	public HomeAdapter(Context cntx){
		setContext(cntx);
		// Labels come from string resources when the adapter is built, so they follow the locale
		// at that moment.
		homeMenu = new String[] {
				context.getResources().getString(R.string.menu_aboutUs),
				context.getResources().getString(R.string.menu_gallery),
				context.getResources().getString(R.string.menu_new),
				context.getResources().getString(R.string.menu_offer),
				context.getResources().getString(R.string.menu_events),
				context.getResources().getString(R.string.menu_message),
				context.getResources().getString(R.string.menu_chat),
				context.getResources().getString(R.string.menu_feedback),
				context.getResources().getString(R.string.menu_profile),
				};
		
		imagesDraw = new int[] {
				R.drawable.about,
				R.drawable.gallery,
				R.drawable.new_arrived,
				R.drawable.my_offer,
				R.drawable.events,
				R.drawable.message,
				R.drawable.chat,
				R.drawable.feedback,
				R.drawable.profile,
				};
		
		imageId = new int[] {
				R.id.menuAboutUS,
				R.id.menuGallery,
				R.id.menuNewArrival,
				R.id.menuMyOffer,
				R.id.menuEvent,
				R.id.menuMessage,
				R.id.menuChat,
				R.id.menuFeedback,
				R.id.menuProfile,
				};
	}
	
	@Override
	public int getCount() {
		// The count comes from homeMenu, so imagesDraw and imageId must hold at least as many
		// entries or getView overruns them.
		return homeMenu.length;
	}

	@Override
	public Object getItem(int position) {
		// Items carry no object; the position itself serves as both item and id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View vi, ViewGroup arg2) {
		View v = vi;
		HomeMenuViewHolder viewHolder;
        // A cell is inflated only when there is nothing to recycle; its holder is cached in the
        // tag for reuse.
        if ( vi == null ){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.program_list, null);
            viewHolder = new HomeMenuViewHolder(v);
            v.setTag(viewHolder);
        }else{
            viewHolder = (HomeMenuViewHolder) v.getTag();
        }

        viewHolder.imageMenu.setImageResource(imagesDraw[position]);
        viewHolder.imageMenuName.setText(homeMenu[position]);
        
        // The icon's id is replaced by the entry's id for the switch below; the holder keeps the
        // view reference, so a recycled cell is still found without findViewById.
        viewHolder.imageMenu.setId(imageId[position]);
        viewHolder.imageMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dispatch by id: position 1 carries R.id.menuGallery and so starts the "…GALLERY"
				// action; an id with no case does nothing.
				switch(view.getId()){
					case R.id.menuAboutUS:
						Log.i("WIDTH",view.getWidth()+" "+view.getHeight());
						Intent about_page = new Intent("com.bratenix.welcomepiramhotel.ABOUTUS");
						context.startActivity(about_page);
						break;
					case R.id.menuGallery:
						Intent gallery_page = new Intent("com.bratenix.welcomepiramhotel.GALLERY");
						context.startActivity(gallery_page);
						break;
					case R.id.menuNewArrival:
						Intent new_page = new Intent("com.bratenix.welcomepiramhotel.NEWARRIVAL");
						context.startActivity(new_page);
						break;
					case R.id.menuMyOffer:
						Intent promotion_page = new Intent("com.bratenix.welcomepiramhotel.MYOFFER");
						context.startActivity(promotion_page);
						break;
					case R.id.menuEvent:
						Intent event_page = new Intent("com.bratenix.welcomepiramhotel.EVENTS");
						context.startActivity(event_page);
						break;
					case R.id.menuMessage:
						Intent message_page = new Intent("com.bratenix.welcomepiramhotel.MESSAGE");
						context.startActivity(message_page);
						break;
					case R.id.menuChat:
						Intent ask_page = new Intent("com.bratenix.welcomepiramhotel.CHAT");
						context.startActivity(ask_page);
						break;
					case R.id.menuFeedback:
						Intent feedback_page = new Intent("com.bratenix.welcomepiramhotel.FEEDBACK");
						context.startActivity(feedback_page);
						break;
					case R.id.menuProfile:
						Intent profile_page = new Intent("com.bratenix.welcomepiramhotel.APPUSERPROFILE");
						context.startActivity(profile_page);
						break;
				}
			}
		});
        
        return v;
	}
	
	public class Holder{
		ImageView img;
		TextView tv;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	class HomeMenuViewHolder
    {
        public ImageView imageMenu;
        public TextView imageMenuName;
         
        /**
         * Looks up the icon and label once per inflated cell so rebinding skips findViewById.
         */
        public HomeMenuViewHolder(View base) 
        {
            imageMenu = (ImageView) base.findViewById(R.id.imageMenu);
            imageMenuName = (TextView) base.findViewById(R.id.imageMenuName);
        }
    }
}
