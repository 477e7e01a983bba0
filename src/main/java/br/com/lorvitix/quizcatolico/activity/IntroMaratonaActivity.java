/*
 * Shows the marathon intro screen, using the same billing flow as the level intro but for the
 * "maratona" subscription. On each start, if MaratonaDao reports no questions stored, it loads
 * them in a background task that shows a progress dialog. After the billing client connects, the
 * user's subscriptions are checked. An active "maratona" purchase turns the button into a start
 * button for PerguntaMaratonaActivity, a pending one is handed to pending(), and otherwise the
 * first subscription price is shown on the button, which opens the purchase flow.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import br.com.lorvitix.quizcatolico.db.MaratonaDao;
import br.com.lorvitix.quizcatolico.db.task.EscritaAsyncTaskWithProgressDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class IntroMaratonaActivity extends CommonActivity {

    /**
     * Starts as the subscribe button and is relabelled either with the price or as the start
     * button.
     */
    private Button buttonAssinar;
    private TextView textViewMensagem;
    /**
     * Product id matched against purchases and used for the price query.
     */
    private static final String PRODUTO = "maratona";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_maratona);

        buttonAssinar = findViewById(R.id.assinarMaratona);
        textViewMensagem = findViewById(R.id.textViewMensagem);
        // activity is inherited and must be set before billing begins, because listenerComecar
        // uses it for runOnUiThread and as the Intent context.
        activity = this;

        // Runs before the connection is opened, so it comes ahead of every query made through
        // billingClient.
        purchaseUpdate();

        connectGooglePlayBilling();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Carrega as perguntas da maratona quando a base está vazia
        MaratonaDao maratonaDao = new MaratonaDao(getApplicationContext());
        // This check runs on every start. Questions are written only while the table is empty, so
        // later starts skip the load.
        if(maratonaDao.totalNaBase() == 0) {
            new EscritaAsyncTaskWithProgressDialog(this, maratonaDao).execute();
        }

    }

    /**
     * Switches to subscriber mode on the UI thread. Start opens the marathon questions with no
     * extras and finishes this activity, so back does not return here.
     */
    private void listenerComecar() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textViewMensagem.setText(getResources().getString(R.string.marathon_intro_subscriber));
                buttonAssinar.setText(getResources().getString(R.string.challenges_start));
                buttonAssinar.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, PerguntaMaratonaActivity.class);
                        startActivity(intent);
                        activity.finish();
                    }
                });
            }
        });

    }

    /**
     * getProducts continues only when setup returns OK. On a disconnect this method is called
     * again to reconnect.
     */
    private void connectGooglePlayBilling() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    getProducts();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                connectGooglePlayBilling();
            }
        });
    }
    private void getProducts() {
        checkPurchase();
    }

    /**
     * With no purchases, or none whose first product id is "maratona" in the PURCHASED or PENDING
     * state, the flow falls through to searchProducts. PURCHASED enables the start button and
     * PENDING calls pending().
     */
    private void checkPurchase() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (list.isEmpty()) {
                    searchProducts();
                } else {
                    boolean searchAgain = true;
                    for (Purchase purchase : list) {
                        if (PRODUTO.equals(purchase.getProducts().get(0))) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                listenerComecar();
                                searchAgain = false;
                            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                                pending();
                                searchAgain = false;
                            }
                        }
                    }
                    if (searchAgain) {
                        searchProducts();
                    }
                }
            }
        });
    }

    /**
     * On an OK result, the first pricing phase of the first offer gives the price text. The click
     * launches the purchase with offer index 0, matching that price. If there are no offers or no
     * phases, the button stays unchanged.
     */
    private void searchProducts() {
        List<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(PRODUTO)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for(ProductDetails productDetails : list) {
                        if(productDetails.getProductId().equals(PRODUTO)) {
                            List<ProductDetails.SubscriptionOfferDetails> offers =  productDetails.getSubscriptionOfferDetails();
                            if(offers.size()>0) {
                                List<ProductDetails.PricingPhase> pricingPhaseList = offers.get(0).getPricingPhases().getPricingPhaseList();
                                if(pricingPhaseList.size()>0) {
                                    ProductDetails.PricingPhase phase = pricingPhaseList.get(0);
                                    buttonAssinar.setText(getResources().getString(R.string.challenges_subscribe_price, phase.getFormattedPrice()));
                                    buttonAssinar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            launchPurchaseFlow(productDetails, 0);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
