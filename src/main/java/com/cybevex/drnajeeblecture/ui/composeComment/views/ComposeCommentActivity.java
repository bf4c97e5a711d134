/*
 * Screen for writing a comment or a reply on a video, opened for a result from the comments list.
 * The launch helpers put the video and, for replies, the parent comment into the intent, and
 * createPresenter reads them back. onCreate then has the presenter set the title, show or hide the
 * parent preview and install the text watcher. Posting hands the typed text to the presenter, and
 * success sets RESULT_OK and finishes so the list can refresh. The theme follows the stored
 * night-mode setting.
 */
package com.cybevex.drnajeeblecture.ui.composeComment.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpActivityCreate;
import com.cybevex.drnajeeblecture.ui.comments.model.Comment;
import com.cybevex.drnajeeblecture.ui.comments.views.CommentsFragment;
import com.cybevex.drnajeeblecture.ui.composeComment.presenter.ComposeCommentPresenter;
import com.cybevex.drnajeeblecture.ui.custom.CircleTransform;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.util.DateUtils;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.Date;

public class ComposeCommentActivity extends MvpActivityCreate<ComposeCommentPresenter> implements ComposeCommentView {

    @BindView(R.id.progress_wheel) ProgressWheel progressWheel;
    @BindView(R.id.screen_title_tv) AppCompatTextView screenTitleTv;
    @BindView(R.id.comment_layout) LinearLayout commentLayout;
    @BindView(R.id.actor_iv) AppCompatImageView actorIv;
    @BindView(R.id.actor_name_tv) AppCompatTextView actorNameTv;
    @BindView(R.id.comment_time_layout) LinearLayout commentTimeLayout;
    @BindView(R.id.comment_time_tv) AppCompatTextView commentTimeTv;
    @BindView(R.id.comment_text_tv) AppCompatTextView commentTextTv;
    @BindView(R.id.comment_et) AppCompatEditText commentEt;
    @BindView(R.id.post_tv) AppCompatTextView postTv;

    /**
     * No "comment" extra is added, so createPresenter gets null and the screen posts a top-level
     * comment. The extra keys here must match those read in createPresenter.
     */
    public static void start(CommentsFragment fragment, Video video, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ComposeCommentActivity.class);
        intent.putExtra("video", video);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Adding the parent under "comment" switches the presenter to reply mode.
     */
    public static void startReply(CommentsFragment fragment, Video video, Comment parentComment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ComposeCommentActivity.class);
        intent.putExtra("video", video);
        intent.putExtra("comment", parentComment);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(AppPreferences.getInstance(this).isNightMode()?R.style.NightTheme:R.style.DayTheme);
        setContentView(R.layout.activity_compose_comment);
        // Opens the soft keyboard with the screen so typing can start at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Binding must come before setupView, whose callbacks write to the bound views.
        ButterKnife.bind(this);
        getPresenter().setupView();
    }

    @Override
    public void showProgress() {
        progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressWheel.setVisibility(View.GONE);
    }

    @Override
    public void onCommentPosted() {
        // The comments fragment refreshes only on RESULT_OK for its request code 1.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setScreenTitle(int titleRes) {
        screenTitleTv.setText(titleRes);
    }

    @Override
    public void showComment(Comment comment) {
        // The avatar is cropped into a circle; the same person drawable stands in while loading
        // and when the load fails.
        Glide.with(this)
                .load(comment.getUser().getProfilePictureUrl())
                .placeholder(ContextCompat.getDrawable(this, R.drawable.ic_circular_person))
                .error(ContextCompat.getDrawable(this, R.drawable.ic_circular_person))
                .centerCrop()
                .transform(new CircleTransform(this))
                .into(actorIv);
        actorNameTv.setText(comment.getUser().getFullName());
        // The time row shows only when the time text is non-empty and parses. Any exception from
        // parsing or formatting hides the row instead of failing the screen.
        if (!TextUtils.isEmpty(comment.getCommentTime())) {
            try {
                Date publishedAt = DateUtils.parseUtc(comment.getCommentTime());
                String timeAgo = DateUtils.timeAgo(DateUtils.now(), publishedAt);
                commentTimeLayout.setVisibility(View.VISIBLE);
                commentTimeTv.setText(timeAgo);
            } catch (Exception e) {
                commentTimeLayout.setVisibility(View.GONE);
            }
        } else {
            commentTimeLayout.setVisibility(View.GONE);
        }
        commentTextTv.setText(comment.getText());
        // The preview block is made visible only after all its parts are filled.
        commentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCommentLayout() {
        commentLayout.setVisibility(View.GONE);
    }

    public ComposeCommentPresenter createPresenter() {
        ApiService apiService = ApiClient.createService(ApiService.class, ApiClient.getClient(this));
        // The "comment" extra is absent for new comments, giving a null parent and the top-level
        // mode.
        return new ComposeCommentPresenter(apiService,
                (Video) getIntent().getParcelableExtra("video"),
                (Comment) getIntent().getParcelableExtra("comment"));
    }

    @Override
    public ComposeCommentPresenter providePresenter() {
        return createPresenter();
    }

    @Override
    public void showMessage(int message) {
        // message is a string resource id.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setupCommentWatcher() {
        // Enables the post button only while the text holds more than whitespace.
        commentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed as the presenter trims it before sending. "  \n" or a lone
                // tab becomes "" and disables posting; " a " becomes "a" and enables it.
                if (s.toString().trim().length() > 0) {
                    postTv.setTextColor(ContextCompat.getColor(ComposeCommentActivity.this, R.color.white));
                    postTv.setEnabled(true);
                } else {
                    postTv.setTextColor(ContextCompat.getColor(ComposeCommentActivity.this, R.color.grey_30));
                    postTv.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R.id.back_iv)
    public void onClickBackIv() {
        // Finishing without setResult returns RESULT_CANCELED, so the list does not refresh.
        finish();
    }

    @OnClick(R.id.post_tv)
    public void onClickPostTv() {
        // The raw text is passed; trimming and encoding happen in the presenter.
        getPresenter().postComment(commentEt.getText().toString());
    }
}
