/*
 * Shows the level-game intro screen. It reads the saved level, turns 51 into 1, shows the level in
 * a toast and stores it on the inherited contador. It then connects the billing client and checks
 * the user's subscriptions for the "nivel" product. An active purchase turns the button into a
 * start button that opens LevelActivity, a pending one is handed to pending(), and otherwise the
 * subscription's first price is put on the button, which starts the purchase flow. The calls run
 * in a fixed order: connect, then checkPurchase, then searchProducts only when no matching
 * purchase is active or pending.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import br.com.lorvitix.quizcatolico.db.PassagemNivelDao;
import br.com.lorvitix.quizcatolico.db.task.EscritaAsyncTask;
import br.com.lorvitix.quizcatolico.db.task.IEscrita;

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

/**
 * Tela inicial do nível
 */
public class IntroLevel extends CommonActivity {

    /**
     * Starts as the subscribe button; its label and click listener are replaced once the
     * subscription price or an active purchase is known.
     */
    private Button buttonAssinar;
    private TextView textViewMensagem;
    /**
     * Subscription product id, used both to match existing purchases and to ask for the price
     * offer.
     */
    private static final String PRODUTO = "nivel";
    private PassagemNivelDao dao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_level);

        buttonAssinar = findViewById(R.id.assinarNivel);
        textViewMensagem = findViewById(R.id.textViewMensagem);
        // activity is inherited, and listenerComecar uses it for runOnUiThread and as the Intent
        // context, so it is set before billing starts.
        activity = this;

        // Obtém o nível
        dao = new PassagemNivelDao(getApplicationContext());
        // Runs before contador is filled, so the level passed on is already the reset value.
        int nivel = tratarNivel(dao);
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.level_pass_current_level, nivel), Toast.LENGTH_LONG).show();

        // Obtém o contador
        contador = obterContador();
        // Copying the level onto contador lets it travel to LevelActivity in the "contador" extra.
        contador.setNivel(nivel);

        purchaseUpdate();

        connectGooglePlayBilling();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Returns the stored level, except that 51 becomes 1. The reset of level and points is queued
     * on an EscritaAsyncTask, and 1 is returned at once without waiting for that write. Example: a
     * stored 51 gives 1 plus a background reset; a stored 7 gives 7 with no write.
     */
    private int tratarNivel(PassagemNivelDao dao) {
        int nivel = dao.getNivel();
        if(nivel == 51) {
            new EscritaAsyncTask().execute(new IEscrita() {
                @Override
                public void execute() {
                    dao.resetLevelAndPoints();
                }
            });
            nivel = 1;
        }
        return nivel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only an OK setup result goes on to checkPurchase through getProducts; any other code leaves
     * the button as laid out. A disconnect calls this method again to reconnect.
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
     * An empty purchase list goes straight to the price offer. Otherwise the loop looks for a
     * "nivel" purchase: PURCHASED switches to the start button and PENDING goes to pending().
     * searchProducts runs only when neither state was seen.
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
                        // Only the first product id of each purchase is compared.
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
     * On an OK result, the first pricing phase of the first offer supplies the price shown on the
     * button. A click calls launchPurchaseFlow with offer index 0, the same offer whose price is
     * displayed. With no offers or no phases, the button is left unchanged.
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

    /**
     * The UI changes are posted through runOnUiThread. Start passes contador under "contador" and
     * finishes this activity, so going back skips the intro.
     */
    private void listenerComecar() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textViewMensagem.setText(getResources().getString(R.string.level_pass_intro_subscriber));
                buttonAssinar.setText(getResources().getString(R.string.challenges_start));
                buttonAssinar.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, LevelActivity.class);
                        intent.putExtra("contador", contador);
                        startActivity(intent);
                        activity.finish();
                    }
                });
            }
        });

    }
}
