/*
 * Lets the user pick a stock phrase for the type given in the intent and returns it to the caller.
 * loadPhrases fetches the list through ContentApi.requestHotLanguage into the phrases field, which
 * the inner PhraseAdapter reads directly, and the adapter is notified after each successful
 * response. Tapping a row reads the HotLanguage stored in the row's tag and finishes with
 * RESULT_OK and a "phrase" extra holding its content. The loading view switches between loading,
 * content, empty and error states, and a click on the error state reloads.
 */
package com.pritatra.easylife.ui.job;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.api.ContentApi;
import com.pritatra.easylife.data.entity.common.HotLanguage;
import com.pritatra.easylife.data.entity.common.HotLanguangeResponse;
import com.pritatra.easylife.http.ErrorType;
import com.pritatra.easylife.http.ResponseCallback;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.ToastUtils;
import com.pritatra.easylife.widget.SpecialLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 工单常用语
 */
@ContentView(R.layout.activity_job_phrase)
public class JobPhraseActivity extends BaseActivity
{
    @ViewInject(R.id.RecyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.LoadingView)
    private SpecialLoadingView loadingView;

    private PhraseAdapter adapter;
    /**
     * Starts as an empty list so getItemCount works before the first response; a successful
     * response replaces it with the response's list.
     */
    private List<HotLanguage> phrases = new ArrayList<>();
    /**
     * Phrase category sent to the server; the intent value is overridden by saved state on
     * recreation.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        if(savedInstanceState != null)
        {
            type = savedInstanceState.getString("type");
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("type", type);
    }

    /**
     * The caller receives the chosen text under the "phrase" extra with RESULT_OK; leaving through
     * the toolbar sets no result.
     */
    private void finishWithPhrase(String phrase)
    {
        Intent data = new Intent();
        data.putExtra("phrase", phrase);
        setResult(RESULT_OK, data);
        finish();
    }

    private void initView()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PhraseAdapter();
        recyclerView.setAdapter(adapter);
        loadingView.setErrorClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadPhrases();
            }
        });
        loadPhrases();
    }

    private void loadPhrases()
    {
        loadingView.showLoading();
        ContentApi.requestHotLanguage(type, new ResponseCallback<HotLanguangeResponse>()
        {
            @Override
            public void onSuccess(HotLanguangeResponse response)
            {
                // Only a null result shows the empty view; a non-null but empty list goes through
                // showContent.
                if(response.isSuccessfull())
                {
                    if(response.getResult() != null)
                    {
                        phrases = response.getResult();
                        loadingView.showContent();
                    }
                    else
                    {
                        phrases.clear();
                        loadingView.showEmpty();
                    }
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    // The toast is shown only when the server sent a message, but the error view
                    // is shown either way.
                    if(response.getMsg() != null)
                    {
                        ToastUtils.showToast(JobPhraseActivity.this, response.getMsg());
                    }
                    loadingView.showError();
                }
            }

            @Override
            public void onFailure(ErrorType errorType, String msg)
            {
                loadingView.showError();
            }
        });
    }

    /**
     * One adapter instance listens to clicks on every row; the clicked row's tag identifies which
     * phrase was chosen.
     */
    class PhraseAdapter extends RecyclerView.Adapter<PhraseViewHolder> implements View.OnClickListener
    {
        @Override
        public PhraseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflating with a null parent discards the layout params of the item layout's root,
            // which is why onBindViewHolder calls fitWidth.
            View itemView = LayoutInflater.from(JobPhraseActivity.this).inflate(R.layout
                    .list_item_job_phrase, null);
            PhraseViewHolder holder = new PhraseViewHolder(itemView);
            itemView.setOnClickListener(this);
            return holder;
        }

        @Override
        public int getItemCount()
        {
            return phrases.size();
        }

        @Override
        public void onBindViewHolder(PhraseViewHolder holder, int position)
        {
            HotLanguage phrase = phrases.get(position);
            // The cast requires the root of list_item_job_phrase to be a TextView.
            TextView textView = (TextView) holder.itemView;
            textView.setText(phrase.getContent());
            // The tag holds the bound item, so onClick finds the phrase without looking up the
            // adapter position.
            textView.setTag(phrase);
            holder.fitWidth();
        }

        @Override
        public void onClick(View v)
        {
            HotLanguage language = (HotLanguage) v.getTag();
            finishWithPhrase(language.getContent());
        }
    }

    class PhraseViewHolder extends RecyclerView.ViewHolder
    {
        public PhraseViewHolder(View itemView)
        {
            super(itemView);
        }

        /**
         * Makes the row span the list's width: it changes existing params to match_parent, or
         * creates params with width match_parent and height wrap_content when the view has none.
         */
        public void fitWidth()
        {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if(params != null)
            {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(params);
            }
            else
            {
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup
                        .
                        LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(layoutParams);
            }
        }
    }
}
