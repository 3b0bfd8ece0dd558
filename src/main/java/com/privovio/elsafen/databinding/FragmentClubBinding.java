/*
 * Declares the typed view fields for the club fragment layout and the static entry points that
 * create or attach its data binding. The inflate overloads fill in the default binding component
 * and end in ViewDataBinding.inflateInternal with the fragment_club layout. The bind overloads
 * resolve an existing view through the same layout id. The concrete subclass receives the views
 * through the protected constructor and stores them in these final fields.
 */
package com.privovio.elsafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privovio.elsafen.R;
import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentClubBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnPost;

  @NonNull
  public final LinearLayout llAnnouncement;

  @NonNull
  public final LinearLayout llClub;

  @NonNull
  public final RecyclerView recyclerViewAnnouncement;

  @NonNull
  public final RecyclerView recyclerViewArticle;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView textView5;

  protected FragmentClubBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, Button btnPost, LinearLayout llAnnouncement, LinearLayout llClub,
      RecyclerView recyclerViewAnnouncement, RecyclerView recyclerViewArticle,
      SwipeRefreshLayout refreshLayout, TextView textView5) {
    // _localFieldCount tells the base class how many observable local fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.btnPost = btnPost;
    this.llAnnouncement = llAnnouncement;
    this.llClub = llClub;
    this.recyclerViewAnnouncement = recyclerViewAnnouncement;
    this.recyclerViewArticle = recyclerViewArticle;
    this.refreshLayout = refreshLayout;
    this.textView5 = textView5;
  }

  @NonNull
  public static FragmentClubBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component-taking overload with no parent, so the layout is inflated
    // unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentClubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentClubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Builds the binding for R.layout.fragment_club; root and attachToRoot keep their usual
    // LayoutInflater meaning.
    return ViewDataBinding.<FragmentClubBinding>inflateInternal(inflater, R.layout.fragment_club, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentClubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null root and no attaching.
    return ViewDataBinding.<FragmentClubBinding>inflateInternal(inflater, R.layout.fragment_club, null, false, component);
  }

  public static FragmentClubBinding bind(@NonNull View view) {
    // Uses the default component, so views bound here share whatever component has been set
    // globally through DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentClubBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a general ViewDataBinding keyed by layout id; the cast assumes the
    // view was inflated from fragment_club.
    return (FragmentClubBinding)bind(component, view, R.layout.fragment_club);
  }
}
