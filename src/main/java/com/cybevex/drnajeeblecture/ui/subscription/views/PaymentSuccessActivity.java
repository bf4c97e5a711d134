/*
 * Screen shown after a purchase. launch packs the InAppPurchase into the intent under
 * "purchase_detail", and buildPresenter reads it back from that same key for
 * PaymentSuccessPresenter. onCreate applies the theme, binds the views and calls presenter.start,
 * which leads to showError filling messageTv. The action button opens HomeActivity.
 */
package com.cybevex.drnajeeblecture.ui.subscription.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpActivityCreate;
import com.cybevex.drnajeeblecture.ui.home.views.HomeActivity;
import com.cybevex.drnajeeblecture.ui.model.InAppPurchase;
import com.cybevex.drnajeeblecture.ui.subscription.presenter.PaymentSuccessPresenter;

public class PaymentSuccessActivity extends MvpActivityCreate
    implements SubscriptionMessageView {

  @BindView(R.id.message_tv) AppCompatTextView messageTv;

  public static void launch(Context context, InAppPurchase purchase) {
    Intent intent = new Intent(context, PaymentSuccessActivity.class);
    intent.putExtra("purchase_detail", purchase);
    context.startActivity(intent);
  }

  /**
   * msg is not read; the text always comes from R.string.subscribed_msg, so the presenter's empty
   * string still produces the full message.
   */
  @Override public void showError(String msg) {
    String message = getString(R.string.subscribed_msg);
    messageTv.setText(message);
  }

  @Override public Object createPresenter() {
    return buildPresenter();
  }

  public PaymentSuccessPresenter buildPresenter() {
    AppPreferences preferences = AppPreferences.getInstance(this);
    ApiService apiService = ApiClient.createService(ApiService.class, ApiClient.getClient(this));
    PaymentSuccessPresenter presenter = new PaymentSuccessPresenter(apiService, preferences,
        getIntent().getParcelableExtra("purchase_detail"));
    return presenter;
  }

  @OnClick(R.id.action_btn) public void onClickActionBtn() {
    HomeActivity.launch(this);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setTheme runs before setContentView, so the chosen day or night theme applies to the
    // inflated layout.
    setTheme(AppPreferences.getInstance(this).isNightMode()
        ? R.style.NightTheme
        : R.style.DayTheme);

    setContentView(R.layout.activity_payment_success);
    ButterKnife.bind(this);
    // start must follow ButterKnife.bind, because it ends in showError writing to messageTv.
    PaymentSuccessPresenter presenter = (PaymentSuccessPresenter) getPresenter();
    presenter.start();
  }
}
