/*
 * Shows six fixed courses in a two-column grid and opens board12Activity for a tapped one, passing
 * its title and list position. An interstitial ad sits between tap and open. loadAd fetches an ad
 * into mInterstitialAd and also loads the banner. showAdThenOpen shows a stored ad and leaves the
 * opening to its callbacks; with no stored ad it opens at once and starts the next load. The
 * static FromCallback methods let the anonymous callbacks reach private members. mContext is set
 * in onAttach, and the methods that read it throw while it is null.
 */
package com.jalbetor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jalbetor.board_12.board12Activity;
import com.jalbetor.chapters.BookAdapter;
import com.jalbetor.model.BookItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class MainFragment extends Fragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned in onAttach. Every read goes through a null check that throws an
     * uninitialized-property exception.
     */
    private Context mContext;
    public BookAdapter main_adapter_text;
    /**
     * The adapter is given this same list instance. The list lives as long as the fragment, not
     * its view, which is why addCourses runs only when the list is empty.
     */
    private final ArrayList<BookItem> mcoursesItemArrayList = new ArrayList<>();
    private InterstitialAd mInterstitialAd;

    private final void openCourse(View view, int position) {
        Context context = this.mContext;
        if (context != null) {
            Intent intent = new Intent(context, board12Activity.class);
            // The title goes under getModelNameKey() and the list index under getLevelKey().
            intent.putExtra(PrefKeys.Companion.getModelNameKey(), this.mcoursesItemArrayList.get(position).getTitle());
            intent.putExtra(PrefKeys.Companion.getLevelKey(), position);
            startActivity(intent);
            return;
        }
        // Reached only before onAttach has run. throwUninitializedPropertyAccessException always
        // throws, so the throw null is never executed.
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        throw null;
    }

    public static final void openCourseFromCallback(MainFragment fragment, View view, int i) {
        fragment.openCourse(view, i);
    }

    private final void showAdThenOpen(View view, int position) {
        // On this branch the course opens only from the ad's callback, once it is dismissed or has
        // failed to show, never directly here.
        if (this.mInterstitialAd != null) {
            InterstitialAd interstitialAd = this.mInterstitialAd;
            if (interstitialAd != null) {
                // The callback is set again on each tap and captures that tap's view and position,
                // so the course opened after the ad is the one that was tapped.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // If the ad cannot be shown, the stored ad is cleared and the course opens
                        // directly, so the tap still opens the course.
                        MainFragment.setInterstitialAdFromCallback(MainFragment.this, null);
                        MainFragment.openCourseFromCallback(MainFragment.this, view, position);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // onAdShowedFullScreenContent() clears the stored ad, so the next tap takes the else branch, opening
                        // at once and loading a fresh ad.
                        MainFragment.setInterstitialAdFromCallback(MainFragment.this, null);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Nothing is loaded here. The ad was already cleared when it showed, so
                        // the next tap's else branch starts the next load.
                        MainFragment.openCourseFromCallback(MainFragment.this, view, position);
                    }
                });
            }
            InterstitialAd adToShow = this.mInterstitialAd;
            if (adToShow != null) {
                Context context = this.mContext;
                if (context != null) {
                    // The cast requires the attached context to be an Activity, as it is for a
                    // fragment hosted by an activity.
                    adToShow.show((Activity) context);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
            }
        } else {
            // Example: with getAdsEnabled false, loadAd never stores an interstitial, so every tap
            // takes this branch and opens at once. A tap that comes before the first load finishes
            // also lands here and starts a second load; whichever load finishes last sets the
            // field.
            openCourse(view, position);
            loadAd();
        }
    }

    public static final void showAdThenOpenFromCallback(MainFragment fragment, View view, int i) {
        fragment.showAdThenOpen(view, i);
    }

    public static final void setInterstitialAdFromCallback(MainFragment fragment, InterstitialAd interstitialAd) {
        fragment.mInterstitialAd = interstitialAd;
    }

    private final void setupRecyclerView(View view) {
        Context context = getContext();
        if (context != null) {
            // The adapter is created only when getContext is non-null. Otherwise
            // getMain_adapter_text throws below. The click's ImageView argument is ignored.
            setMain_adapter_text(new BookAdapter(this.mcoursesItemArrayList, context, new BookAdapter.OnCourseClickListener() {
                @Override
                public void onCourseClick(int position, ImageView imageView) {
                    MainFragment.showAdThenOpenFromCallback(MainFragment.this, view, position);
                }
            }));
        }
        // 2 is the column count.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        View view3 = getView();
        ((RecyclerView) (view3 == null ? null : view3.findViewById(ViewIds.recyclerView))).setHasFixedSize(true);
        View view4 = getView();
        ((RecyclerView) (view4 == null ? null : view4.findViewById(ViewIds.recyclerView))).setLayoutManager(mLayoutManager);
        View view5 = getView();
        ((RecyclerView) (view5 == null ? null : view5.findViewById(ViewIds.recyclerView))).setAdapter(getMain_adapter_text());
        // Filling the list only when it is empty keeps a recreated view from adding the six
        // courses a second time.
        if (this.mcoursesItemArrayList.isEmpty()) {
            addCourses();
        }
    }

    private final void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        PrefKeys.Companion prefKeys = PrefKeys.Companion;
        // When ads are off, no interstitial is requested, but the banner below still loads with
        // the same AdRequest.
        if (prefKeys.getAdsEnabled()) {
            Context context = this.mContext;
            if (context != null) {
                InterstitialAd.load(context, prefKeys.getAdUnitId(), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Intrinsics.checkNotNullParameter(loadAdError, "p0");
                        // A failed load leaves the field null, so the next tap opens directly and
                        // tries loading again.
                        MainFragment.setInterstitialAdFromCallback(MainFragment.this, null);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");
                        MainFragment.setInterstitialAdFromCallback(MainFragment.this, interstitialAd);
                    }
                });
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mContext");
                throw null;
            }
        }
        View view = getView();
        ((AdView) (view != null ? view.findViewById(ViewIds.adView) : null)).loadAd(adRequest);
    }

    private final void addCourses() {
        // The order here fixes each course's position. Reordering changes the index sent under key
        // getLevelKey() for every title.
        this.mcoursesItemArrayList.add(new BookItem("Sr. Secondary Courses \n (English Medium)", R.drawable.on_book, 0, null, null, null, null, 124, null));
        this.mcoursesItemArrayList.add(new BookItem("Sr. Secondary Courses \n (Hindi Medium)", R.drawable.tw_book, 0, null, null, null, null, 124, null));
        this.mcoursesItemArrayList.add(new BookItem("Secondary Courses \n (English Medium)", R.drawable.th_book, 0, null, null, null, null, 124, null));
        this.mcoursesItemArrayList.add(new BookItem("Secondary Courses \n  (Hindi Medium)", R.drawable.fo_book, 0, null, null, null, null, 124, null));
        this.mcoursesItemArrayList.add(new BookItem("Diploma in Elementary Education (D.El.Ed) \n  (English Medium)", R.drawable.ic_teacher, 0, null, null, null, null, 124, null));
        this.mcoursesItemArrayList.add(new BookItem("Diploma in Elementary Education (D.El.Ed) \n  (Hindi Medium)", R.drawable.ic_teacher, 0, null, null, null, null, 124, null));
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Stored for loadAd, openCourse and showAdThenOpen, which all need a context after
        // attachment.
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.main_fragment, container, false);
    }

    /**
     * Throws until setupRecyclerView has assigned an adapter.
     */
    public final BookAdapter getMain_adapter_text() {
        BookAdapter bookAdapter = this.main_adapter_text;
        if (bookAdapter != null) {
            return bookAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("main_adapter_text");
        throw null;
    }

    public final void setMain_adapter_text(BookAdapter bookAdapter) {
        Intrinsics.checkNotNullParameter(bookAdapter, "<set-?>");
        this.main_adapter_text = bookAdapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Starting the load before the grid is built gives the ad the most time to arrive before
        // the first tap.
        loadAd();
        setupRecyclerView(view);
    }

    /**
     * Holds no state or methods in this code; only the static Companion field creates it.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
