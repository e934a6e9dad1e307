/*
 * Base for the search tabs. onCreateView builds the keyword box, a plain text result list, the
 * recommended-rooms grid and a history strip stored in SharedPrefsHelper under "search_history".
 * The search button and the history words both go through searchAndKeep, which moves the keyword
 * to the front of the history, hides the grid and calls the subclass's search. SearchPresenter
 * answers through the SearchView callbacks, which feed setResults. results and titles are kept
 * side by side, so list row i shows titles[i] and a tap hands results[i] to onResultClick.
 */
package com.app.yuewangame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.cydatia.adapter.SearchRecommendAdapter;
import com.app.fragment.BaseFragment2;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.SearchInfoP;
import com.app.model.protocol.bean.RoomListB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.mvp.BasePresenter;
import com.app.util.SharedPrefsHelper;
import com.app.yuewangame.iview.SearchView;
import com.app.yuewangame.presenter.SearchPresenter;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the search screen: a keyword box, the search history, the recommended rooms and the
 * result list, filled by SearchPresenter. Each tab decides what a search asks for and what a tapped
 * row opens.
 */
public abstract class SearchBaseFragment extends BaseFragment2 implements SearchView {

    protected SearchPresenter presenter;
    protected EditText keywordEdit;
    /**
     * Items behind the list rows; they must only change together with titles, through setResults,
     * or taps would pick the wrong item.
     */
    protected List<Object> results = new ArrayList<>();
    /**
     * The ArrayAdapter displays this very list, so it is mutated in place and never reassigned.
     */
    private List<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private static final String HISTORY_KEY = "search_history";
    private SearchRecommendAdapter recommendAdapter;
    private GridView recommendGrid;
    private View historyLayout;
    private LinearLayout historyWords;

    @Override
    protected BasePresenter createPresenter() {
        // Built once, so the presenter handed to the grid adapter and used by subclasses is always
        // the same instance.
        if (presenter == null) {
            presenter = new SearchPresenter(this);
        }
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yw_search_tab, container, false);
        setRootView(view);
        keywordEdit = (EditText) view.findViewById(R.id.edt_yw_search_keyword);
        ListView listView = (ListView) view.findViewById(R.id.lv_yw_search_result);
        // Because the adapter is bound to titles itself, setResults only has to call
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position is valid for results because results and titles always grow and shrink
                // together.
                onResultClick(results.get(position));
            }
        });
        view.findViewById(R.id.btn_yw_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so an empty or spaces-only entry starts no search and is never saved.
                String keyword = keywordEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    searchAndKeep(keyword);
                }
            }
        });
        recommendGrid = (GridView) view.findViewById(R.id.gv_yw_search_recommend);
        recommendAdapter = new SearchRecommendAdapter(getActivity(), presenter);
        recommendGrid.setAdapter(recommendAdapter);
        historyLayout = view.findViewById(R.id.ll_yw_search_history);
        historyWords = (LinearLayout) view.findViewById(R.id.ll_yw_search_history_words);
        view.findViewById(R.id.txt_yw_search_history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing stores an empty list rather than removing the key, then redraws so the
                // strip hides.
                SharedPrefsHelper.getInstance().putList(HISTORY_KEY, new ArrayList<String>());
                showHistory();
            }
        });
        // Drawn on every view creation, so history from earlier visits appears before any search.
        showHistory();
        return view;
    }

    /** Searches the keyword and keeps it first in the search history. */
    private void searchAndKeep(String keyword) {
        // Example: with history [b, a], keyword a gives [a, b] and keyword c gives [c, b, a].
        // Removing first prevents duplicates and keeps the latest word in front; nothing here
        // limits the list's length.
        List<String> history = SharedPrefsHelper.getInstance().getStringList(HISTORY_KEY);
        history.remove(keyword);
        history.add(0, keyword);
        SharedPrefsHelper.getInstance().putList(HISTORY_KEY, history);
        // Rewritten so a tapped history word appears in the box.
        keywordEdit.setText(keyword);
        // The grid hides once a search starts; only showRecommendRooms makes it visible again.
        recommendGrid.setVisibility(View.GONE);
        search(keyword);
        // Redrawn last so the strip shows the new order.
        showHistory();
    }

    private void showHistory() {
        // Rebuilt from scratch on each call, so stale words never remain.
        historyWords.removeAllViews();
        for (final String word : SharedPrefsHelper.getInstance().getStringList(HISTORY_KEY)) {
            TextView wordView = new TextView(getActivity());
            wordView.setText(word);
            wordView.setPadding(0, 8, 0, 8);
            wordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchAndKeep(word);
                }
            });
            historyWords.addView(wordView);
        }
        // The strip is shown only when at least one word was added.
        historyLayout.setVisibility(historyWords.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Subclasses send the keyword to the presenter; the base calls this only after saving the
     * keyword to history.
     */
    protected abstract void search(String keyword);

    /**
     * Receives the raw item of the tapped row, which may be a room, user, family or keyword
     * string.
     */
    protected abstract void onResultClick(Object item);

    /**
     * With append false both lists are emptied first. Each item then adds one result and one
     * title: a room's or family's name, a user's nickname, or String.valueOf for anything else, so
     * a keyword string shows as itself. A null items list with append false just clears
     * everything.
     */
    private void setResults(List<?> items, boolean append) {
        if (!append) {
            results.clear();
            titles.clear();
        }
        if (items != null) {
            for (Object item : items) {
                results.add(item);
                if (item instanceof RoomListB) {
                    titles.add(((RoomListB) item).getName());
                } else if (item instanceof UserSimpleB) {
                    titles.add(((UserSimpleB) item).getNickname());
                } else if (item instanceof FamilyP) {
                    titles.add(((FamilyP) item).getName());
                } else {
                    titles.add(String.valueOf(item));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showKeywords(List<String> keywords) {
        setResults(keywords, false);
    }

    @Override
    public void showRecommendRooms(List<RoomListB> rooms) {
        recommendAdapter.setRooms(rooms);
        // rooms must be non-null here; an empty list hides the grid.
        recommendGrid.setVisibility(rooms.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showRoomResult(SearchInfoP result) {
        // append is the negation of isRoomSearching(): while the presenter reports a room search
        // in progress the list is replaced, and otherwise the rooms are added to it.
        setResults(result.getRooms(), !presenter.isRoomSearching());
    }

    @Override
    public void showEmptyResult() {
        // Redraws without touching either list, so the previous rows stay on screen.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearRoomResult() {
        setResults(null, false);
    }

    @Override
    public void stopRefresh() {
        requestDataFinish();
    }

    @Override
    public void showUsers(List<UserSimpleB> users) {
        // Same rule as room results, keyed on isUserSearching().
        setResults(users, !presenter.isUserSearching());
    }

    @Override
    public void showSearchResult(SearchInfoP result) {
        // Only one group is shown, checked in the order unions, users, rooms; a result carrying
        // both unions and users shows only the unions.
        if (result.getUnions() != null) {
            setResults(result.getUnions(), false);
        } else if (result.getUsers() != null) {
            setResults(result.getUsers(), false);
        } else {
            setResults(result.getRooms(), false);
        }
    }

    @Override
    public void onRoomActionSuccess() {
        recommendAdapter.markFollowed();
    }

    @Override
    public void showUnions(List<FamilyP> unions) {
        setResults(unions, false);
    }
}
