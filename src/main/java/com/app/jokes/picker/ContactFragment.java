/*
 * Fragment showing contacts in a pull-to-refresh list backed by ContactAdapter, with a
 * ContactPresenter that hands results back through showContacts. Pulls on the list go to the
 * adapter's refresh and loadMore, and onShown refreshes again when the tab appears. The search
 * field only checks its input for emptiness.
 */
package com.app.jokes.picker;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.fragment.BaseFragment2;
import com.app.jokes.adapter.ContactAdapter;
import com.app.jokes.presenter.ContactPresenter;
import com.app.jokes.view.UserListView;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.mvp.BasePresenter;
import com.app.model.protocol.CommomsResultP;
import com.example.funnyjokeprojects.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 联系人
 */
public class ContactFragment extends BaseFragment2 implements UserListView
{
    private PullToRefreshListView contactList;
    private EditText searchEdit;
    private TextView searchButton;

    private ContactAdapter contactAdapter;

    private ContactPresenter presenter;

    @Override
    protected BasePresenter createPresenter()
    {
        // The presenter is created once and reused on later calls; onActivityCreated hands it to
        // the adapter, so it must exist by then.
        if (presenter == null)
        {
            presenter = new ContactPresenter(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        setRootView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        contactList = (PullToRefreshListView) findViewById(R.id.prl_view_contact);
        // Mode.BOTH allows pulling at both the top and the bottom of the list.
        contactList.setMode(PullToRefreshBase.Mode.BOTH);
        searchEdit = (EditText) findViewById(R.id.edit_input_name);
        searchButton = (TextView) findViewById(R.id.txt_search);

        // The adapter receives the presenter and the inner ListView, and it handles both refresh
        // and load-more in the listener below.
        contactAdapter = new ContactAdapter(getContext(), presenter, contactList.getRefreshableView());
        contactList.setAdapter(contactAdapter);
        contactList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void a(PullToRefreshBase<ListView> refreshView)
            {
                contactAdapter.refresh();
            }

            @Override
            public void b(PullToRefreshBase<ListView> refreshView)
            {
                contactAdapter.loadMore();
            }
        });

        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Input counts as empty after trimming and removing every space: "  a b " becomes
                // "ab" and passes, while "   " shows the toast.
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim().replaceAll(" ", "")))
                {
                    showToast("输入的内容不能为空！");
                }
            }
        });
    }

    @Override
    public void showContacts(List<UserSimpleB> contacts)
    {
        // Needs onActivityCreated to have created the adapter before the presenter delivers a
        // list.
        contactAdapter.setContacts(contacts);
    }

    /** The tab holding the list came into view: the contacts are loaded again. */
    public void onShown()
    {
        // Before onActivityCreated the adapter is null, so a call that early is ignored.
        if (contactAdapter != null)
            contactAdapter.refresh();
    }

    public void onHidden()
    {
    }

    /** The app-wide counters; the contact list shows none of them. */
    public void setCommonsResult(CommomsResultP result)
    {
    }
}
