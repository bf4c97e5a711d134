/*
 * No reveal animation runs and there is no back or clear button, unlike the library's view;
 * showing and closing only switch visibility, at once.
 */
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MaterialSearchView (the fork the app uses; not served): a search box with a cancel
 * button over a list of suggestions. Hidden until showSearch(); typing reports each change,
 * the keyboard's search action submits, and tapping a suggestion reports its position.
 */
public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        /** Returns true when the query was handled; false lets the box close itself. */
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    public interface OnSuggestionClickListener {
        void onSuggestionClick(int position);
    }

    private final EditText queryEt;
    private final ListView suggestionsLv;
    private final ArrayAdapter<String> suggestionsAdapter;
    private OnQueryTextListener queryTextListener;
    private SearchViewListener searchViewListener;
    private OnSuggestionClickListener suggestionClickListener;
    private boolean open;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The library's own XML attributes, such as its search background, are not read here; the
     * background comes from the theme's colorBackground, or white if the theme has none.
     */
    public MaterialSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray background = context.obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        setBackgroundColor(background.getColor(0, 0xFFFFFFFF));
        background.recycle();

        queryEt = new EditText(context);
        queryEt.setHint(android.R.string.search_go);
        queryEt.setSingleLine(true);
        queryEt.setInputType(InputType.TYPE_CLASS_TEXT);
        queryEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryTextListener != null) {
                    queryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        queryEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submitQuery();
                return true;
            }
        });

        Button cancelBtn = new Button(context);
        cancelBtn.setText(android.R.string.cancel);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });

        LinearLayout searchBar = new LinearLayout(context);
        searchBar.addView(queryEt, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        searchBar.addView(cancelBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        suggestionsAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        suggestionsLv = new ListView(context);
        suggestionsLv.setAdapter(suggestionsAdapter);
        suggestionsLv.setVisibility(GONE);
        suggestionsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (suggestionClickListener != null) {
                    suggestionClickListener.onSuggestionClick(position);
                }
            }
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(searchBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content.addView(suggestionsLv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    public void setOnItemClickListener(OnSuggestionClickListener listener) {
        suggestionClickListener = listener;
    }

    /** Shows the given titles under the box, in order; an empty list hides the list. */
    public void setSuggestions(List<String> suggestions) {
        suggestionsAdapter.clear();
        suggestionsAdapter.addAll(suggestions);
        suggestionsLv.setVisibility(suggestions.isEmpty() ? GONE : VISIBLE);
    }

    public void dismissSuggestions() {
        suggestionsAdapter.clear();
        suggestionsLv.setVisibility(GONE);
    }

    public boolean isSearchOpen() {
        return open;
    }

    public boolean isQueryEmpty() {
        return TextUtils.isEmpty(queryEt.getText());
    }

    public void showSearch() {
        if (open) {
            return;
        }
        open = true;
        setVisibility(VISIBLE);
        queryEt.requestFocus();
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
        }
    }

    /** Clears the query and the suggestions, hides the box and the keyboard. */
    public void closeSearch() {
        if (!open) {
            return;
        }
        open = false;
        queryEt.setText(null);
        dismissSuggestions();
        queryEt.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(queryEt.getWindowToken(), 0);
        }
        setVisibility(GONE);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewClosed();
        }
    }

    private void submitQuery() {
        String query = queryEt.getText().toString();
        if (queryTextListener == null || !queryTextListener.onQueryTextSubmit(query)) {
            closeSearch();
        }
    }
}
