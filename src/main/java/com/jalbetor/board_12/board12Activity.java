/*
 * Shows a two-column grid of book entries for one level and opens a detail screen when an entry is
 * tapped. onCreate applies a saved theme unless night mode is on, sets the layout, reads the level
 * from the launching intent, then builds the toolbar and the grid. setupRecycler picks one of six
 * fixed lists by that level and fills the shared books list, which both the adapter and the click
 * handler read. A tap goes through startBookActivity, which passes the tapped index, the level and
 * that entry's title on to board12paper_Activity. The level field must be set before setupRecycler
 * runs, since it chooses the list.
 */
package com.jalbetor.board_12;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbetor.AppUtilsKt;
import com.jalbetor.PrefKeys;
import com.jalbetor.R;
import com.jalbetor.ViewIds;
import com.jalbetor.chapters.BookAdapter;
import com.jalbetor.model.BookItem;

import java.util.ArrayList;

/**
 * Expects the launching intent to carry a level under getLevelKey() and a title under
 * getModelNameKey(); a missing level falls back to 0.
 */
public final class board12Activity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Created once in setupRecycler and reached through getAdapter and setAdapter; it is null
     * until setupRecycler has run.
     */
    private BookAdapter adapter;

    /**
     * Backing list for the grid. Grid positions are indexes into this list, so startBookActivity
     * reads the tapped entry's title from here. It is filled only while empty, so entries are not
     * added twice.
     */
    private final ArrayList<BookItem> books = new ArrayList<>();
    /**
     * Copied from the intent in onCreate. Values 0 to 5 choose a list, and any other value leaves
     * the grid empty. It is also passed on to the next screen.
     */
    private int level;


    /**
     * Builds an explicit intent for destination carrying the position under settingKeyK, the
     * current level, and the entry's title under the model-name key, the same key this screen
     * reads its own toolbar title from. index must be below books.size(), or books.get throws
     * IndexOutOfBoundsException before startActivity runs.
     */
    private void startBookActivity(int index, Class<?> destination) {
        Intent intent = new Intent(this, destination);
        intent.putExtra(PrefKeys.settingKeyK, index);
        // Passing the level on keeps the next screen on the same level this grid was built for.
        intent.putExtra(PrefKeys.Companion.getLevelKey(), level);
        // For example, tapping position 2 sends index 2 and books.get(2).getTitle(), so the
        // receiving screen's title matches the tapped tile.
        intent.putExtra(PrefKeys.Companion.getModelNameKey(), this.books.get(index).getTitle());
        startActivity(intent);
    }

    /**
     * Makes the layout's toolbar the action bar and wires its navigation icon to back navigation.
     * It shows the up arrow and sets the title from the intent's model-name extra, which is null
     * when that extra is absent.
     */
    private final void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        ((Toolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(view -> {
            // Pressing the navigation icon behaves like the system back button, which closes this
            // screen unless something else handles back.
            onBackPressed();
        });
        // getSupportActionBar() is checked each time because it may return null.
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        androidx.appcompat.app.ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setDisplayShowHomeEnabled(true);
        }
        ((Toolbar) findViewById(ViewIds.toolbar)).setTitle(getIntent().getStringExtra(PrefKeys.Companion.getModelNameKey()));
    }

    /**
     * Creates the adapter over books with a click listener and lays the grid out in two columns.
     * It then fills books for the current level if the list is still empty.
     */
    private final void setupRecycler() {
        setAdapter(new BookAdapter(books, this, new BookAdapter.OnCourseClickListener() {
            @Override
            public void onCourseClick(int position, ImageView imageView) {
                // Every tile opens board12paper_Activity, and the position given by the adapter is
                // used directly as the index into books.
                startBookActivity(position, board12paper_Activity.class);
            }
        }));
        // Two spans per row. Ordinary tiles take one span each, so two tiles sit side by side.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        ((RecyclerView) findViewById(ViewIds.recyclerView)).setHasFixedSize(true);
        gridLayoutManager.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        // Only a position equal to books.size(), one past the last entry, gets
                        // both spans and a row of its own. With 10 entries, positions 0 to 9 take
                        // one column each, and position 10, if the adapter reports it, spans the
                        // whole row.
                        return position == books.size() ? 2 : 1;
                    }
                });
        ((RecyclerView) findViewById(ViewIds.recyclerView)).setLayoutManager(gridLayoutManager);
        ((RecyclerView) findViewById(ViewIds.recyclerView)).setAdapter(getAdapter());
        // The empty check stops a second call from appending a duplicate set. The list is filled
        // after the adapter and layout manager are attached, within the same onCreate call.
        if (books.isEmpty()) {
            // The nested checks map level to a set: 0 to addBookSet0, 1 to addBookSet1, and so on
            // up to 5 to addBookSet5. For example, level 3 fails the tests against 0, 1 and 2,
            // then calls addBookSet3.
            int i = level;
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            if (i != 4) {
                                // A level outside 0 to 5, such as 6 or -1, matches no branch, and
                                // the grid stays empty.
                                if (i == 5) {
                                    addBookSet5();
                                }
                            } else {
                                addBookSet4();
                            }
                        } else {
                            addBookSet3();
                        }
                    } else {
                        addBookSet2();
                    }
                } else {
                    addBookSet1();
                }
            } else {
                addBookSet0();
            }
        }
    }

    /**
     * Ten entries using the numbered drawables one to ten in order. All other constructor
     * arguments match those used in every other set.
     */
    private void addBookSet4() {
        books.add(new BookItem(f.a.a.a_2.a(-9722561076649L),R.drawable.one,0,null,null,null,null,124,null));
        books.add(new BookItem(f.a.a.a_2.a(-10023208787369L),R.drawable.two,0,null,null,null,null,124,null));
        books.add(new BookItem(f.a.a.a_2.a(-10250842054057L),R.drawable.three,0,null,null,null,null,124,null));
        books.add(new BookItem(f.a.a.a_2.a(-10465590418857L),R.drawable.four,0,null,null,null,null,124,null));
        books.add(new BookItem(f.a.a.a_2.a(-10688928718249L),R.drawable.five,0,null,null,null,null,124,null));
        books.add(new BookItem(f.a.a.a_2.a(-10942331788713L),R.drawable.six,0,null,null,null,null,124,null));
        books.add(new BookItem(f.a.a.a_2.a(-11178554989993L),R.drawable.seven,0,null,null,null,null,124,null));
        books.add(new BookItem(f.a.a.a_2.a(-11367533551017L),R.drawable.eight,0,null,null,null,null,124,null));
        books.add(new BookItem(f.a.a.a_2.a(-11732605771177L),R.drawable.nine,0,null,null,null,null,124,null));
        books.add(new BookItem(f.a.a.a_2.a(-11981713874345L),R.drawable.ten,0,null,null,null,null,124,null));
    }

    /**
     * Uses the same ten numbered drawables as addBookSet4, in the same order, with different
     * first-argument constants, so levels 4 and 5 show the same images.
     */
    private void addBookSet5() {
        books.add(new BookItem(f.a.a.a_2.a(-9245819706793L),R.drawable.one,0,null,null,null,null,124,null));
        books.add(new BookItem(f.a.a.a_2.a(-9297359314345L),R.drawable.two,0,null,null,null,null,124,null));
        books.add(new BookItem(f.a.a.a_2.a(-9344603954601L),R.drawable.three,0,null,null,null,null,124,null));
        books.add(new BookItem(f.a.a.a_2.a(-9391848594857L),R.drawable.four,0,null,null,null,null,124,null));
        books.add(new BookItem(f.a.a.a_2.a(-9439093235113L),R.drawable.five,0,null,null,null,null,124,null));
        books.add(new BookItem(f.a.a.a_2.a(-9486337875369L),R.drawable.six,0,null,null,null,null,124,null));
        books.add(new BookItem(f.a.a.a_2.a(-9533582515625L),R.drawable.seven,0,null,null,null,null,124,null));
        books.add(new BookItem(f.a.a.a_2.a(-9580827155881L),R.drawable.eight,0,null,null,null,null,124,null));
        books.add(new BookItem(f.a.a.a_2.a(-9628071796137L),R.drawable.nine,0,null,null,null,null,124,null));
        books.add(new BookItem(f.a.a.a_2.a(-9675316436393L),R.drawable.ten,0,null,null,null,null,124,null));
    }

    /**
     * Level 0's set, the largest at 26 entries. Grid positions follow the order of these add
     * calls, so inserting or reordering lines changes which index a tap sends on.
     */
    private void addBookSet0() {
        books.add(new BookItem(f.a.a.a_2.a(-12200757206441L), R.drawable.ic_hindi, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-12252296813993L), R.drawable.ic_english, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-12312426356137L), R.drawable.ic_bengali, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-12372555898281L), R.drawable.ic_yoga, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-12436980407721L), R.drawable.ic_maths_2, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-12514289819049L), R.drawable.ic_physics, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-12574419361193L), R.drawable.ic_chemistry, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-12643138837929L), R.drawable.ic_biology, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-12703268380073L), R.drawable.ic_history, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-12763397922217L), R.drawable.ic_geography, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-12832117398953L), R.drawable.ic_polictical, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-12935196614057L), R.drawable.ic_economics, 0, null, null, null, null, 124, null));

        books.add(new BookItem(f.a.a.a_2.a(-13003916090793L), R.drawable.ic_business, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-13102700338601L), R.drawable.ic_accountancy, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-13180009749929L), R.drawable.home_science, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-13261614128553L), R.drawable.psychology, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-13334628572585L), R.drawable.ic_computer, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-13433412820393L), R.drawable.ic_socialogy, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-13502132297129L), R.drawable.painting, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-13566556806569L), R.drawable.ic_comm, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-13678225956265L), R.drawable.ic_accountancy, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-13798485040553L), R.drawable.ic_env, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-13918744124841L), R.drawable.ic_tourism, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-13978873666985L), R.drawable.ic_law, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-14090542816681L), R.drawable.book, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-14245161639337L), R.drawable.ic_knowledge, 0, null, null, null, null, 124, null));
    }
    /**
     * Level 1's set of 22 entries. Order matters here too, since startBookActivity sends the
     * position as the index.
     */
    private void addBookSet1() {
        books.add(new BookItem(f.a.a.a_2.a(-14374010658217L), R.drawable.ic_hindi, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-14425550265769L), R.drawable.ic_english, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-14485679807913L), R.drawable.ic_bengali, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-14545809350057L), R.drawable.ic_yoga, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-14610233859497L), R.drawable.ic_maths_2, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-14687543270825L), R.drawable.ic_physics, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-14747672812969L), R.drawable.ic_chemistry, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-14816392289705L), R.drawable.ic_biology, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-14876521831849L), R.drawable.ic_history, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-14936651373993L), R.drawable.ic_geography, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-15005370850729L), R.drawable.ic_polictical, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-15108450065833L), R.drawable.ic_economics, 0, null, null, null, null, 124, null));

        books.add(new BookItem(f.a.a.a_2.a(-15177169542569L), R.drawable.ic_business, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-15275953790377L), R.drawable.home_science, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-15357558169001L), R.drawable.psychology, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-15430572613033L), R.drawable.ic_comm, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-15542241762729L), R.drawable.ic_accountancy, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-15662500847017L), R.drawable.ic_env, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-15782759931305L), R.drawable.ic_tourism, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-15842889473449L), R.drawable.ic_law, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-15954558623145L), R.drawable.book, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-16109177445801L), R.drawable.ic_knowledge, 0, null, null, null, null, 124, null));
    }
    /**
     * Level 2's set of 15 entries. The blank lines only separate groups and do not affect
     * positions.
     */
    private void addBookSet2() {
        books.add(new BookItem(f.a.a.a_2.a(-16238026464681L), R.drawable.ic_hindi, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-16289566072233L), R.drawable.ic_english, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-16349695614377L), R.drawable.ic_yoga, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-16414120123817L), R.drawable.ic_maths_2, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-16491429535145L), R.drawable.ic_physics, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-16615983586729L), R.drawable.ic_history, 0, null, null, null, null, 124, null));

        books.add(new BookItem(f.a.a.a_2.a(-16706177899945L), R.drawable.ic_economics, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-16774897376681L), R.drawable.ic_business, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-16873681624489L), R.drawable.home_science, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-16955286003113L), R.drawable.psychology, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-17028300447145L), R.drawable.ic_yoga, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-17174329335209L), R.drawable.ic_socialogy, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-17251638746537L), R.drawable.painting, 0, null, null, null, null, 124, null));

        books.add(new BookItem(f.a.a.a_2.a(-17316063255977L), R.drawable.ic_accountancy, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-17436322340265L), R.drawable.ic_knowledge, 0, null, null, null, null, 124, null));
    }
    /**
     * Level 3's set of 11 entries, the smallest of the four subject lists.
     */
    private void addBookSet3() {
        books.add(new BookItem(f.a.a.a_2.a(-17565171359145L), R.drawable.ic_hindi, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-17616710966697L), R.drawable.ic_english, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-17676840508841L), R.drawable.ic_yoga, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-17741265018281L), R.drawable.ic_maths_2, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-17818574429609L), R.drawable.ic_physics, 0, null, null, null, null, 124, null));

        books.add(new BookItem(f.a.a.a_2.a(-17943128481193L), R.drawable.ic_economics, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-18011847957929L), R.drawable.ic_business, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-18110632205737L), R.drawable.home_science, 0, null, null, null, null, 124, null));
        books.add(new BookItem(f.a.a.a_2.a(-18192236584361L), R.drawable.psychology, 0, null, null, null, null, 124, null));

        books.add(new BookItem(f.a.a.a_2.a(-18265251028393L), R.drawable.painting, 0, null, null, null, null, 124, null));

        books.add(new BookItem(f.a.a.a_2.a(-18329675537833L), R.drawable.ic_knowledge, 0, null, null, null, null, 124, null));
    }

    /**
     * Returns null until setupRecycler has stored the adapter.
     */
    public final BookAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Only stores the reference. It does not attach the adapter to the RecyclerView, which
     * setupRecycler does itself.
     */
    public final void setAdapter(BookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first so the AppCompat activity is set up before the action bar
        // and views are used.
        super.onCreate(savedInstanceState);

        // Apply saved theme from SharedPreferences
        if (!getSharedPreferences(PrefKeys.Companion.getSettingsPrefs(), MODE_PRIVATE).getBoolean(PrefKeys.Companion.getKeyNightMode(), false)) {
            // The saved theme is applied only when night mode is off. A missing night-mode flag
            // counts as off, so a first launch takes this branch.
            SharedPreferences themePrefs = this.getSharedPreferences(PrefKeys.Companion.getThemePrefs(), Context.MODE_PRIVATE);
            // With no saved value, the theme index is 0.
            int savedTheme = themePrefs.getInt(PrefKeys.Companion.getKeyTheme(), 0);
            // Runs before setContentView, so the layout is inflated after any theme change made
            // here.
            AppUtilsKt.applyTheme(this, savedTheme);
        }

        // Set the main layout
        setContentView(R.layout.activityclass_11_12);

        // Read after the layout is set and before setupRecycler, which uses it to pick the list. A
        // missing extra gives level 0.
        this.level = getIntent().getIntExtra(PrefKeys.Companion.getLevelKey(), 0);

        // setupToolbar uses only the intent's title, and setupRecycler uses the level read above.
        // Both look up views by id, so both need the layout set earlier.
        setupToolbar();
        setupRecycler();
    }
}
