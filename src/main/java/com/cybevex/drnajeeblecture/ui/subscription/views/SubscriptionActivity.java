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

import com.a.a.a.p;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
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

import e.b_2;
import e.d_2;
import e.l;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Fetches plans through the presenter and matches them with store items through billingClient. It
 * reports owned or new purchases to ApiService.logSubscription and completes a purchase with
 * updateSubscription.
 */
public class SubscriptionActivity extends MvpActivityCreate
    implements i, SubscriptionScreenView {

  private List<SubscriptionItem> items;
  private com.android.billingclient.api.b_2 billingClient;

  @BindView ErrorCaseView errorCaseView;
  @BindView ProgressWheel progressWheel;
  boolean allowBack = true;

  public static void launch(Context context) {
    Intent intent = new Intent(context, SubscriptionActivity.class);
    context.startActivity(intent);
  }

  /**
   * Every call first sends the fixed event through com.a.a.a.a_2. It then logs the first
   * purchase's g() when the list is non-empty, or the response code otherwise. An exception in
   * that block is logged by its text instead, and finally always runs showEmptyState.
   */
  @Override public void a(int responseCode, List<g> purchases) {
    try {
      com.a.a.a.a_2.c().a(new p()
              .a(BigDecimal.valueOf(14.99))
              .a(Currency.getInstance("USD"))
              .b("Sample Academy Lifetime Subscription")
              .c("Subscription")
              .a("sampleacademy.subscription.lifetimefifteendollars")
              .a(true));

      hideProgress();
      if (purchases != null && purchases.size()>0) {
        b_2<Void> registerCall =
                ApiClient.createService(ApiService.class, ApiClient.getClient(SubscriptionActivity.this)).logSubscription(purchases.get(0).g());
        registerCall.a(new d_2<Void>() {
          @Override public void a(b_2<Void> call, l<Void> response) {
            showEmptyState();
          }

          @Override public void a(b_2<Void> call, Throwable t) {
            showEmptyState();
          }
        });

      }
      else{
        b_2<Void> registerCall =
                ApiClient.createService(ApiService.class, ApiClient.getClient(SubscriptionActivity.this)).logSubscription("Error in Android Application. Error Code: " + responseCode);
        registerCall.a(new d_2<Void>() {
          @Override public void a(b_2<Void> call, l<Void> response) {
            showEmptyState();
          }

          @Override public void a(b_2<Void> call, Throwable t) {
            showEmptyState();
          }
        });

      }

    } catch (Exception ex){
      hideProgress();
      b_2<Void> registerCall =
              ApiClient.createService(ApiService.class, ApiClient.getClient(SubscriptionActivity.this)).logSubscription("Error in Android Application: " + ex.toString());
      registerCall.a(new d_2<Void>() {
        @Override public void a(b_2<Void> call, l<Void> response) {
          showEmptyState();
        }

        @Override public void a(b_2<Void> call, Throwable t) {
          showEmptyState();
        }
      });
    }
    finally {
      showEmptyState();
    }

    // A code of 0 with a non-null list completes the purchase from the first entry only. Code 1
    // ends silently; every other code is logged and shown as a toast.
    if (responseCode == 0 && purchases != null) {
      // allowBack is never set back to true, so onBackPressed ignores presses for the rest of this
      // activity.
      allowBack = false;
      hideProgress();
      InAppPurchase purchase = new InAppPurchase();
      purchase.setOrderId(purchases.get(0).a());
      purchase.setPackageName(purchases.get(0).b());
      purchase.setOriginalJson(purchases.get(0).g());
      purchase.setPurchaseTime(purchases.get(0).d());
      purchase.setPurchaseToken(purchases.get(0).e());
      purchase.setSignature(purchases.get(0).h());
      purchase.setSku(purchases.get(0).c());

      purchase.setHash(purchases.get(0).hashCode());
      purchase.setAutoRenewing(purchases.get(0).f());

      ApiService service = ApiClient.createService(ApiService.class,
              ApiClient.getClient(SubscriptionActivity.this));
      final AppPreferences preferences = AppPreferences.getInstance(SubscriptionActivity.this);
      b_2<Void> completeCall = service.updateSubscription(purchase.getSku(),
              purchase.getOrderId(),
              purchase.getPackageName(),
              purchase.getOriginalJson(),
              purchase.getPurchaseTime(),
              purchase.getPurchaseToken(),
              purchase.getSignature(),
              purchase.getSku(),
              purchase.hashCode(), purchase.isAutoRenewing());
      completeCall.a(new d_2<Void>() {
        @Override public void a(b_2<Void> call, l<Void> response) {
          // Only when c() holds is the stored user marked non-free and the success screen opened;
          // otherwise the user stays on this screen.
          if (!response.c()) {
            showEmptyState();
            return;
          }
          // The profile is saved with setFreeUser(false) before openSuccessScreen finishes this
          // activity.
          UserProfile profile = preferences.getUser();
          profile.setFreeUser(false);
          preferences.saveUser(profile);
          showEmptyState();
          openSuccessScreen(purchase);
        }

        @Override public void a(b_2<Void> call, Throwable t) {
          showEmptyState();
        }
      });
      Log.i("mBillingClient", "onSkuDetailsResponse OK");
    } else if (responseCode != 1) {
      hideProgress();
      b_2<Void> registerCall =
              ApiClient.createService(ApiService.class, ApiClient.getClient(SubscriptionActivity.this)).logSubscription("Error in Android Application. Error Code: " + responseCode);
      registerCall.a(new d_2<Void>() {
        @Override public void a(b_2<Void> call, l<Void> response) {
          showEmptyState();
        }

        @Override public void a(b_2<Void> call, Throwable t) {
          showEmptyState();
        }
      });

      showTitle("Some error occur during transaction. Please try again.");
    }
  }

  /**
   * Finishing right after the launch removes this screen from the back stack.
   */
  public void openSuccessScreen(InAppPurchase orderId) {
    PaymentSuccessActivity.launch(this, orderId);
    finish();
  }

  @Override public void showSubscriptions(List<SubscriptionItem> items) {
  }

  /**
   * Starts the store purchase flow for subsId as a "subs" item. billingClient is assigned only in
   * showPlans, so this must not run before plans have loaded.
   */
  @Override public void showError(String subsId) {
    final com.android.billingclient.api.e_2 params =
        com.android.billingclient.api.e_2.h()
            .a(subsId)
            .b("subs")
            .a();
    billingClient.a(this, params);
  }

  /**
   * message is either a String or an Integer resource id; any other type fails the int cast. With
   * haveMessage false, the text is always something_went_wrong.
   */
  @Override public void showErrorCase(boolean haveMessage, Object message) {
    if (message instanceof String) {
      errorCaseView.setErrorMessage(
          haveMessage ? (String) message : getResources().getString(R.string.something_went_wrong));
    } else {
      errorCaseView.setErrorMessage(
          haveMessage ? (int) message : R.string.something_went_wrong);
    }
    errorCaseView.setRetryButtonTitle(getResources().getString(R.string.retry_text));
    errorCaseView.setVisibility(View.VISIBLE);
  }

  @Override public void showTitle(String title) {
    Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
  }

  /**
   * Each call builds a new billingClient and connects it. On code 0, plan ids are queried as
   * "subs" items, and matching store b() values are copied onto the plans. Then owned "subs"
   * purchases are logged, and the merged list goes to presenter.setItems.
   */
  @Override public void showPlans(final List<SubscriptionItem> items) {
    this.items = items;
    billingClient =
        com.android.billingclient.api.b_2.a(this)
            .a(this)
            .a();
    billingClient.a(new com.android.billingclient.api.d_2() {
      @Override public void a(int responseCode) {
        if (responseCode == 0) {
          List<String> skuList = new ArrayList<>();
          for (SubscriptionItem item : SubscriptionActivity.this.items) {
            skuList.add(item.getSubscriptionId());
          }
          k.a_2 params = k.c();
          params.a(skuList).a("subs");
          billingClient.a(params.a(), new com.android.billingclient.api.l() {
            @Override public void a(int responseCode, List<j> skuDetailsList) {
              if (responseCode == 0 && skuDetailsList != null) {
                // Process the result.
                for (j item : skuDetailsList) {
                  for (SubscriptionItem subs : SubscriptionActivity.this.items) {
                    // The match is case-insensitive. Plans with no match keep their earlier
                    // purchaseToken.
                    if (item.a().equalsIgnoreCase(subs.getSubscriptionId())) {
                      subs.setPurchaseToken(item.b());
                    }
                  }
                }
                billingClient.a("subs", new h() {
                  @Override public void a(int responseCode,
                                          List<g> purchasesList) {
                    if (responseCode == 0 && purchasesList != null) {
                      for (g purchase : purchasesList) {
                        for (SubscriptionItem subs : SubscriptionActivity.this.items) {
                          // Purchases whose c() is null are skipped, and each match is logged once
                          // per matching plan.
                          if (purchase.c() != null && purchase.c().equalsIgnoreCase(subs.getSubscriptionId())) {
                            hideProgress();
                            b_2<Void> registerCall =
                                    ApiClient.createService(ApiService.class, ApiClient.getClient(SubscriptionActivity.this)).logSubscription(purchase.g());
                            registerCall.a(new d_2<Void>() {
                              @Override public void a(b_2<Void> call, l<Void> response) {
                                showEmptyState();
                              }

                              @Override public void a(b_2<Void> call, Throwable t) {
                                showEmptyState();
                              }
                            });
                          }
                        }
                      }
                      // Reached only when both store queries returned code 0 with non-null lists.
                      // Otherwise the presenter keeps the list from fetchSubscriptions.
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

      @Override public void a() {
      }
    });
  }

  @Override public Object createPresenter() {
    return buildPresenter();
  }

  public SubscriptionPresenter buildPresenter() {
    ApiService apiService = ApiClient.createService(ApiService.class, ApiClient.getClient(this));
    AppPreferences preferences = AppPreferences.getInstance(this);
    SubscriptionPresenter presenter = new SubscriptionPresenter(apiService, preferences);
    return presenter;
  }

  /**
   * This only installs the retry handler. A retry hides the error view and asks the presenter to
   * fetch again.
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

  @Override public void hideProgress() {
    progressWheel.setVisibility(View.VISIBLE);
  }

  @Override public void showEmptyState() {
    progressWheel.setVisibility(View.GONE);
  }

  /**
   * The action button always asks for the first plan.
   */
  @OnClick public void onClickActionBtn() {
    SubscriptionPresenter presenter = (SubscriptionPresenter) getPresenter();
    presenter.selectItem(0);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The theme is chosen before setContentView so the layout inflates with the day or night
    // style.
    setTheme(AppPreferences.getInstance(this).isNightMode()
        ? R.style.NightTheme
        : R.style.DayTheme);

    setContentView(R.layout.activity_subscription_onemonth);
    ButterKnife.a(this);
    SubscriptionPresenter presenter = (SubscriptionPresenter) getPresenter();
    presenter.start();
  }
}
