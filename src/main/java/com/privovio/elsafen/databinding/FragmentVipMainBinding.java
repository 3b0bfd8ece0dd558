/*
 * Holds typed references to the VIP main screen's root and twelve child views. These include three
 * radio buttons, a segmented group, a fragment container, chat-room and customer-service buttons
 * and an unread-count label. inflate builds fragment_vip_main and passes its root to bind, which
 * looks up each required child by id in declaration order. It constructs the holder only when all
 * of them are present. A missing child stops the lookup at that id and throws an exception naming
 * the resource, and a root that is not a ConstraintLayout fails the cast.
 */
package com.privovio.elsafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privovio.authoritypocketorder.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class FragmentVipMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btOpenIapChatRoom;

  @NonNull
  public final ImageButton btnCustomerService;

  @NonNull
  public final RadioButton buttonAuthor;

  @NonNull
  public final RadioButton buttonChat;

  @NonNull
  public final RadioButton buttonClub;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView ivBell;

  @NonNull
  public final ImageView ivChatRoomIap;

  @NonNull
  public final ConstraintLayout llIapChatRoom;

  @NonNull
  public final ConstraintLayout navigetion;

  @NonNull
  public final SegmentedGroup segmentChatMain;

  @NonNull
  public final TextView tvUnreadCount;

  private FragmentVipMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btOpenIapChatRoom, @NonNull ImageButton btnCustomerService,
      @NonNull RadioButton buttonAuthor, @NonNull RadioButton buttonChat,
      @NonNull RadioButton buttonClub, @NonNull FrameLayout fragmentContainer,
      @NonNull ImageView ivBell, @NonNull ImageView ivChatRoomIap,
      @NonNull ConstraintLayout llIapChatRoom, @NonNull ConstraintLayout navigetion,
      @NonNull SegmentedGroup segmentChatMain, @NonNull TextView tvUnreadCount) {
    this.rootView = rootView;
    this.btOpenIapChatRoom = btOpenIapChatRoom;
    this.btnCustomerService = btnCustomerService;
    this.buttonAuthor = buttonAuthor;
    this.buttonChat = buttonChat;
    this.buttonClub = buttonClub;
    this.fragmentContainer = fragmentContainer;
    this.ivBell = ivBell;
    this.ivChatRoomIap = ivChatRoomIap;
    this.llIapChatRoom = llIapChatRoom;
    this.navigetion = navigetion;
    this.segmentChatMain = segmentChatMain;
    this.tvUnreadCount = tvUnreadCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is built without parent layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id comes from the elsafen R class, while most child ids below come from
    // the imported authoritypocketorder R. Both must resolve to the ids actually used in
    // fragment_vip_main.
    View root = inflater.inflate(com.privovio.elsafen.R.layout.fragment_vip_main, parent, false);
    if (attachToParent) {
      // Attached by hand after inflating unattached; parent must be non-null when attachToParent
      // is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipMainBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that could not be found.
    int id;
    missingId: {
      // Lookups run in declaration order, so when several views are absent the exception names the
      // first one; that is bt_open_iap_chat_room whenever it is among them.
      id = R.id.bt_open_iap_chat_room;
      Button btOpenIapChatRoom = ViewBindings.findChildViewById(rootView, id);
      if (btOpenIapChatRoom == null) {
        break missingId;
      }

      id = R.id.btn_customer_service;
      ImageButton btnCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomerService == null) {
        break missingId;
      }

      id = R.id.button_author;
      RadioButton buttonAuthor = ViewBindings.findChildViewById(rootView, id);
      if (buttonAuthor == null) {
        break missingId;
      }

      id = R.id.button_chat;
      RadioButton buttonChat = ViewBindings.findChildViewById(rootView, id);
      if (buttonChat == null) {
        break missingId;
      }

      id = R.id.button_club;
      RadioButton buttonClub = ViewBindings.findChildViewById(rootView, id);
      if (buttonClub == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // iv_bell, navigetion and tv_unread_count are read from the elsafen R class rather
      // than the imported one.
      id = com.privovio.elsafen.R.id.iv_bell;
      ImageView ivBell = ViewBindings.findChildViewById(rootView, id);
      if (ivBell == null) {
        break missingId;
      }

      id = R.id.iv_chat_room_iap;
      ImageView ivChatRoomIap = ViewBindings.findChildViewById(rootView, id);
      if (ivChatRoomIap == null) {
        break missingId;
      }

      id = R.id.ll_iap_chat_room;
      ConstraintLayout llIapChatRoom = ViewBindings.findChildViewById(rootView, id);
      if (llIapChatRoom == null) {
        break missingId;
      }

      id = com.privovio.elsafen.R.id.navigetion;
      ConstraintLayout navigetion = ViewBindings.findChildViewById(rootView, id);
      if (navigetion == null) {
        break missingId;
      }

      id = R.id.segment_chat_main;
      // findChildViewById is generic, so a view with this id but of another type fails only at
      // this assignment, with a ClassCastException.
      SegmentedGroup segmentChatMain = ViewBindings.findChildViewById(rootView, id);
      if (segmentChatMain == null) {
        break missingId;
      }

      id = com.privovio.elsafen.R.id.tv_unread_count;
      TextView tvUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root cast requires a ConstraintLayout.
      return new FragmentVipMainBinding((ConstraintLayout) rootView, btOpenIapChatRoom,
          btnCustomerService, buttonAuthor, buttonChat, buttonClub, fragmentContainer, ivBell,
          ivChatRoomIap, llIapChatRoom, navigetion, segmentChatMain, tvUnreadCount);
    }
    // id still holds the value of the lookup that failed, and it is turned into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
