/*
 * Subscription screen that joins the server's plan list with the store billing library. onCreate
 * starts the presenter, whose fetched list arrives in showPlans; showPlans connects a
 * BillingClient, copies store data onto matching plans, logs owned purchases to the server and
 * hands the list back through presenter.setItems. The action button makes the presenter select
 * from plan 0, which reaches showError and launches the billing flow. The store answers in
 * onPurchasesUpdated, which logs the outcome and, on code 0, posts the purchase to
 * updateSubscription, then opens PaymentSuccessActivity if the server accepts it. allowBack blocks
 * the back button while that call is pending.
 */
package com.cybevex.drnajeeblecture.ui.subscription.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.PurchaseEvent;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.base.MvpActivityCreate;
import com.cybevex.drnajeeblecture.ui.custom.ErrorCaseView;
import com.cybevex.drnajeeblecture.ui.model.InAppPurchase;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.cybevex.drnajeeblecture.ui.subscription.model.SubscriptionItem;
import com.cybevex.drnajeeblecture.ui.subscription.presenter.SubscriptionPresenter;
import com.pnikosis.materialishprogress.ProgressWheel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class SubscriptionActivity extends MvpActivityCreate
    implements PurchasesUpdatedListener, SubscriptionScreenView {

  /**
   * The list from the latest showPlans; the billing callbacks read and modify these same objects,
   * so the presenter later receives the enriched instances.
   */
  private List<SubscriptionItem> items;
  /**
   * Rebuilt on every showPlans call, and showError uses whichever client was built last, so
   * showPlans must have run before a plan can be bought.
   */
  private com.android.billingclient.api.BillingClient billingClient;

  @BindView(R.id.error_case_view) ErrorCaseView errorCaseView;
  @BindView(R.id.progress_wheel) ProgressWheel progressWheel;
  /**
   * Set to false only while updateSubscription is pending; onBackPressed returns early while it is
   * false.
   */
  boolean allowBack = true;

  public static void launch(Context context) {
    Intent intent = new Intent(context, SubscriptionActivity.class);
    context.startActivity(intent);
  }

  /**
   * Every call first sends the fixed event through Answers (a success only for code 0). It then
   * logs the first purchase's getOriginalJson() when the list is non-empty, or the response code
   * otherwise. An exception in that block is logged by its text instead, and finally always runs
   * showEmptyState.
   */
  @Override public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
    try {
      // Item price, currency, name, type and id are constants here, not read from the purchases,
      // so the event looks the same whichever plan was bought.
      com.crashlytics.android.answers.Answers.getInstance().logPurchase(new PurchaseEvent()
              .putItemPrice(BigDecimal.valueOf(14.99))
              .putCurrency(Currency.getInstance("USD"))
              .putItemName("Sample Academy Lifetime Subscription")
              .putItemType("Subscription")
              .putItemId("sampleacademy.subscription.lifetimefifteendollars")
              .putSuccess(responseCode == 0));

      // hideProgress makes the progress wheel visible; the finally block below hides it again
      // right away, and each log callback hides it once more when it answers.
      hideProgress();
      if (purchases != null && purchases.size()>0) {
        Call<Void> registerCall =
                ApiClient.createService(ApiService.class, ApiClient.getClient(SubscriptionActivity.this)).logSubscription(purchases.get(0).getOriginalJson());
        registerCall.enqueue(new Callback<Void>() {
          @Override public void onResponse(Call<Void> call, Response<Void> response) {
            showEmptyState();
          }

          @Override public void onFailure(Call<Void> call, Throwable t) {
            showEmptyState();
          }
        });

      }
      else{
        Call<Void> registerCall =
                ApiClient.createService(ApiService.class, ApiClient.getClient(SubscriptionActivity.this)).logSubscription("Error in Android Application. Error Code: " + responseCode);
        registerCall.enqueue(new Callback<Void>() {
          @Override public void onResponse(Call<Void> call, Response<Void> response) {
            showEmptyState();
          }

          @Override public void onFailure(Call<Void> call, Throwable t) {
            showEmptyState();
          }
        });

      }

    } catch (Exception ex){
      hideProgress();
      Call<Void> registerCall =
              ApiClient.createService(ApiService.class, ApiClient.getClient(SubscriptionActivity.this)).logSubscription("Error in Android Application: " + ex.toString());
      registerCall.enqueue(new Callback<Void>() {
        @Override public void onResponse(Call<Void> call, Response<Void> response) {
          showEmptyState();
        }

        @Override public void onFailure(Call<Void> call, Throwable t) {
          showEmptyState();
        }
      });
    }
    finally {
      // This runs synchronously, before any log call has answered, so the wheel is already hidden
      // when the method goes on.
      showEmptyState();
    }

    // Code 0 with a list counts as a completed purchase; only the first purchase is forwarded, and
    // any others in the list are not sent.
    if (responseCode == 0 && purchases != null) {
      // Back is ignored until the server has answered; a refusal or a failure lets it work again.
      allowBack = false;
      // Shows the wheel again for the updateSubscription call; both of its callbacks hide it.
      hideProgress();
      InAppPurchase purchase = new InAppPurchase();
      purchase.setOrderId(purchases.get(0).getOrderId());
      purchase.setPackageName(purchases.get(0).getPackageName());
      purchase.setOriginalJson(purchases.get(0).getOriginalJson());
      purchase.setPurchaseTime(purchases.get(0).getPurchaseTime());
      purchase.setPurchaseToken(purchases.get(0).getPurchaseToken());
      purchase.setSignature(purchases.get(0).getSignature());
      purchase.setSku(purchases.get(0).getSku());

      // The hash sent to the server is the Purchase object's hashCode(), not a value from any of
      // its getters.
      purchase.setHash(purchases.get(0).hashCode());
      purchase.setAutoRenewing(purchases.get(0).isAutoRenewing());

      ApiService service = ApiClient.createService(ApiService.class,
              ApiClient.getClient(SubscriptionActivity.this));
      final AppPreferences preferences = AppPreferences.getInstance(SubscriptionActivity.this);
      // getSku() fills both the first and the eighth argument, so the server receives the plan id
      // twice.
      Call<Void> completeCall = service.updateSubscription(purchase.getSku(),
              purchase.getOrderId(),
              purchase.getPackageName(),
              purchase.getOriginalJson(),
              purchase.getPurchaseTime(),
              purchase.getPurchaseToken(),
              purchase.getSignature(),
              purchase.getSku(),
              purchase.getHash(), purchase.isAutoRenewing());
      completeCall.enqueue(new Callback<Void>() {
        @Override public void onResponse(Call<Void> call, Response<Void> response) {
          // Only when isSuccessful() holds is the stored user marked non-free and the success
          // screen opened; otherwise the user stays on this screen.
          if (!response.isSuccessful()) {
            allowBack = true;
            showEmptyState();
            return;
          }
          // getUser() is used without a null check, so a stored profile must exist by this point.
          UserProfile profile = preferences.getUser();
          profile.setFreeUser(false);
          preferences.saveUser(profile);
          showEmptyState();
          // openSuccessScreen finishes this activity, so allowBack needs no reset on this path.
          openSuccessScreen(purchase);
        }

        @Override public void onFailure(Call<Void> call, Throwable t) {
          allowBack = true;
          showEmptyState();
        }
      });
      Log.i("mBillingClient", "onSkuDetailsResponse OK");
    } else if (responseCode != 1) {
      hideProgress();
      Call<Void> registerCall =
              ApiClient.createService(ApiService.class, ApiClient.getClient(SubscriptionActivity.this)).logSubscription("Error in Android Application. Error Code: " + responseCode);
      registerCall.enqueue(new Callback<Void>() {
        @Override public void onResponse(Call<Void> call, Response<Void> response) {
          showEmptyState();
        }

        @Override public void onFailure(Call<Void> call, Throwable t) {
          showEmptyState();
        }
      });

      showTitle("Some error occur during transaction. Please try again.");
    }
  }

  /**
   * Passes the purchase to the success screen and finishes this activity, so going back from there
   * does not return here.
   */
  public void openSuccessScreen(InAppPurchase orderId) {
    PaymentSuccessActivity.launch(this, orderId);
    finish();
  }

  @Override public void showSubscriptions(List<SubscriptionItem> items) {
  }

  /**
   * Called by the presenter with the chosen plan's id. It starts the store purchase for that id as
   * a "subs" item, and the result comes back through onPurchasesUpdated because this activity is
   * the client's listener.
   */
  @Override public void showError(String subsId) {
    final com.android.billingclient.api.BillingFlowParams params =
        com.android.billingclient.api.BillingFlowParams.newBuilder()
            .setSku(subsId)
            .setType("subs")
            .build();
    billingClient.launchBillingFlow(this, params);
  }

  /**
   * A String message is shown only when haveMessage is true, otherwise something_went_wrong is
   * used. A message of any other type is cast to int as a string resource id, so it must then be
   * an Integer; the presenter's (false, response.message()) shows the default text.
   */
  @Override public void showErrorCase(boolean haveMessage, Object message) {
    if (message instanceof String) {
      errorCaseView.setErrorMessage(
          haveMessage ? (String) message : getResources().getString(R.string.something_went_wrong));
    } else {
      errorCaseView.setErrorMessage(
          haveMessage ? (int) message : R.string.something_went_wrong);
    }
    // The retry button's handler is installed separately, by showProgress.
    errorCaseView.setRetryButtonTitle(getResources().getString(R.string.retry_text));
    errorCaseView.setVisibility(View.VISIBLE);
  }

  @Override public void showTitle(String title) {
    Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
  }

  /**
   * Each call builds a new billingClient and connects it. On code 0, plan ids are queried as
   * "subs" items, and matching store getType() values are copied onto the plans. Then owned
   * "subs" purchases are logged, and the merged list goes to presenter.setItems.
   */
  @Override public void showPlans(final List<SubscriptionItem> items) {
    // Stored before connecting so every callback below iterates this same list object.
    this.items = items;
    billingClient =
        com.android.billingclient.api.BillingClient.newBuilder(this)
            .setListener(this)
            .build();
    billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
      @Override public void onBillingSetupFinished(int responseCode) {
        // On any other setup code nothing more happens, and presenter.setItems is never called for
        // this list.
        if (responseCode == 0) {
          List<String> skuList = new ArrayList<>();
          // Plan ids go to the store unchanged; the matching below ignores case.
          for (SubscriptionItem item : SubscriptionActivity.this.items) {
            skuList.add(item.getSubscriptionId());
          }
          SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
          params.setSkusList(skuList).setType("subs");
          billingClient.querySkuDetailsAsync(params.build(), new com.android.billingclient.api.SkuDetailsResponseListener() {
            @Override public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
              if (responseCode == 0 && skuDetailsList != null) {
                // Process the result.
                for (SkuDetails item : skuDetailsList) {
                  for (SubscriptionItem subs : SubscriptionActivity.this.items) {
                    if (item.getSku().equalsIgnoreCase(subs.getSubscriptionId())) {
                      // The store item's getType() value is written into the purchaseToken field
                      // of each plan whose id matches.
                      subs.setPurchaseToken(item.getType());
                    }
                  }
                }
                // Purchase history is queried only after a successful details response, so a
                // failure in either query means the list never reaches presenter.setItems.
                billingClient.queryPurchaseHistoryAsync("subs", new PurchaseHistoryResponseListener() {
                  @Override public void onPurchaseHistoryResponse(int responseCode,
                                          List<Purchase> purchasesList) {
                    // History entries are matched against every plan, so one purchase can produce
                    // several log calls if several plan ids match it case-insensitively.
                    if (responseCode == 0 && purchasesList != null) {
                      for (Purchase purchase : purchasesList) {
                        for (SubscriptionItem subs : SubscriptionActivity.this.items) {
                          // Purchases whose getSku() is null are skipped, and each match is logged once
                          // per matching plan.
                          if (purchase.getSku() != null && purchase.getSku().equalsIgnoreCase(subs.getSubscriptionId())) {
                            // The wheel is shown once per match, and each log callback hides it
                            // again.
                            hideProgress();
                            Call<Void> registerCall =
                                    ApiClient.createService(ApiService.class, ApiClient.getClient(SubscriptionActivity.this)).logSubscription(purchase.getOriginalJson());
                            registerCall.enqueue(new Callback<Void>() {
                              @Override public void onResponse(Call<Void> call, Response<Void> response) {
                                showEmptyState();
                              }

                              @Override public void onFailure(Call<Void> call, Throwable t) {
                                showEmptyState();
                              }
                            });
                          }
                        }
                      }
                      // Runs once per successful history response, after all matches are sent;
                      // presenter.setItems then calls showSubscriptions and showEmptyState on this
                      // activity.
                      SubscriptionPresenter presenter = (SubscriptionPresenter) getPresenter();
                      if (presenter != null) {
                        presenter.setItems(SubscriptionActivity.this.items);
                      }
                    }
                  }
                });
              }
            }
          });
        }
      }

      // A dropped connection is not retried here; only the next showPlans call builds and connects
      // a new client.
      @Override public void onBillingServiceDisconnected() {
      }
    });
  }

  @Override public Object createPresenter() {
    return buildPresenter();
  }

  /**
   * Each call creates a new ApiService and SubscriptionPresenter from this activity's context.
   */
  public SubscriptionPresenter buildPresenter() {
    ApiService apiService = ApiClient.createService(ApiService.class, ApiClient.getClient(this));
    AppPreferences preferences = AppPreferences.getInstance(this);
    SubscriptionPresenter presenter = new SubscriptionPresenter(apiService, preferences);
    return presenter;
  }

  /**
   * Installs the retry handler and changes no progress view: a retry hides the error view and
   * refetches through the presenter.
   */
  @Override public void showProgress() {
    errorCaseView.setOnRetryListener(new ErrorCaseView.OnRetryListener() {
      @Override public void onRetry() {
        errorCaseView.setVisibility(View.GONE);
        SubscriptionPresenter presenter = (SubscriptionPresenter) getPresenter();
        presenter.retry();
      }
    });
  }

  @Override public void onBackPressed() {
    if(!allowBack) {
      return;
    }
    super.onBackPressed();
  }

  /**
   * Makes the progress wheel visible; showEmptyState is the counterpart that hides it.
   */
  @Override public void hideProgress() {
    progressWheel.setVisibility(View.VISIBLE);
  }

  @Override public void showEmptyState() {
    progressWheel.setVisibility(View.GONE);
  }

  /**
   * With pos 0, the presenter checks every plan for a subscription and, if it finds none, buys the
   * first plan in the list.
   */
  @OnClick(R.id.action_btn) public void onClickActionBtn() {
    SubscriptionPresenter presenter = (SubscriptionPresenter) getPresenter();
    presenter.selectItem(0);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTheme(AppPreferences.getInstance(this).isNightMode()
        ? R.style.NightTheme
        : R.style.DayTheme);

    // setContentView comes before ButterKnife.bind so the bound fields resolve against this
    // layout.
    setContentView(R.layout.activity_subscription_onemonth);
    ButterKnife.bind(this);
    // start runs before any plans exist; its showProgress call sets the retry handler on the
    // already bound errorCaseView.
    SubscriptionPresenter presenter = (SubscriptionPresenter) getPresenter();
    presenter.start();
  }
}
