/*
 * Builds the rows of the side drawer menu and starts the screen a row stands for when it is
 * tapped. The constructor fills three parallel arrays in the same order: labels from string
 * resources, icon drawables and view ids. getView inflates a row or reuses a recycled one, fills
 * it from the entries at its position, and gives its clickable layout the id from menuItemId. A
 * click listener then switches on that id to start an activity by intent action string. A holder
 * kept in each row's tag saves repeating the child view lookups.
 */
package com.bratenix.welcomepiramhotel;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SideBarMenuAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Labels in display order; index i here, in image_id and in menuItemId all describe the same
	 * row, so the three arrays must keep the same length and order.
	 */
	String[] SideBarMenu;
	Integer[] image_id;
	int[] menuItemId;

	public SideBarMenuAdapter(Context context) {

		setContext(context);
		SideBarMenu = new String[] {

		context.getResources().getString(R.string.menu_aboutUs),
				context.getResources().getString(R.string.menu_gallery),
				context.getResources().getString(R.string.menu_new),
				context.getResources().getString(R.string.menu_offer),
				context.getResources().getString(R.string.menu_events),
				context.getResources().getString(R.string.menu_message),
				context.getResources().getString(R.string.menu_chat),
				context.getResources().getString(R.string.menu_profile),
				context.getResources().getString(R.string.menu_feedback) };
		image_id = new Integer[] { R.drawable.side_bar_menu_about,
				R.drawable.side_bar_menu_gallery,
				R.drawable.side_bar_menu_new,
				R.drawable.side_bar_menu_offer,
				R.drawable.side_bar_menu_event,
				R.drawable.side_bar_menu_message,
				R.drawable.side_bar_menu_chat,
				R.drawable.side_bar_menu_profile,
				R.drawable.side_bar_menu_feedback };

		// These ids are set on the row layout at bind time and matched by the onClick switch, so a
		// new menu entry needs an id here and a case there.
		menuItemId = new int[]{
				R.id.menuAboutUS,
				R.id.menuGallery,
				R.id.menuNewArrival,
				R.id.menuMyOffer,
				R.id.menuEvent,
				R.id.menuMessage,
				R.id.menuChat,
				R.id.menuProfile,
				R.id.menuFeedback
		};
	}

	@Override
	public int getCount() {

		// The count comes from the labels alone; if image_id or menuItemId were shorter, getView
		// would throw ArrayIndexOutOfBoundsException for the extra positions.
		return SideBarMenu.length;
	}

	@Override
	public Object getItem(int position) {

		// No item object is exposed; clicks are handled by listeners set on each row in getView.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		SideBarMenuViewHolder viewHolder;
		// A fresh row is inflated only when the list offers no recycled view; a recycled row
		// already carries its holder in its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.side_bar_menu_list, null);
			viewHolder = new SideBarMenuViewHolder(v);
			v.setTag(viewHolder);
		} else {

			viewHolder = (SideBarMenuViewHolder) v.getTag();
		}
		// Binding runs on every call, fresh or reused, so a recycled row shows the data for its
		// new position rather than for the one it last held.
		viewHolder.sidebar_menu_image.setImageResource(image_id[position]);
		viewHolder.sidebar_menu_text.setText(SideBarMenu[position]);
		// the row's id selects the screen opened on click
		viewHolder.side_bar_layout_item.setId(menuItemId[position]);
		// Each bind replaces the previous listener, and the switch reads the clicked view's id at
		// click time; for example, position 1 gets R.id.menuGallery, so a tap starts the GALLERY
		// action.
		viewHolder.side_bar_layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.menuAboutUS:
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
						Intent chat_page = new Intent("com.bratenix.welcomepiramhotel.CHAT");
						context.startActivity(chat_page);
						break;
					case R.id.menuFeedback:
						Intent feedback_page = new Intent("com.bratenix.welcomepiramhotel.FEEDBACK");
						context.startActivity(feedback_page);
						break;
					case R.id.menuProfile:
						Intent profile_page = new Intent("com.bratenix.welcomepiramhotel.APPUSERPROFILE");
						context.startActivity(profile_page);
						break;
					// An id not listed above starts nothing.
					default:
						break;
				}
			}
		});
		return v;
	}

	/**
	 * Holds the icon, label and clickable layout found once for each inflated row.
	 */
	class SideBarMenuViewHolder {

		public ImageView sidebar_menu_image;
		public TextView sidebar_menu_text;
		public LinearLayout side_bar_layout_item;

		public SideBarMenuViewHolder(View base) {

			sidebar_menu_image = (ImageView) base
					.findViewById(R.id.sidebar_menu_image);

			sidebar_menu_text = (TextView) base
					.findViewById(R.id.sidebar_menu_text);

			side_bar_layout_item = (LinearLayout) base
					.findViewById(R.id.side_bar_layout_item);
		}
	}
	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * @param context
	 *            the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}

}
