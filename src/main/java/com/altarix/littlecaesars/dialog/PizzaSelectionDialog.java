/*
 * Shows a bottom sheet of pizza products from a bundle group and hands the one the user picks back
 * through PizzaDialogCallback. When the view is built it starts a single GET for the products'
 * details at the saved location and shows a spinner until the reply arrives. The reply is
 * formatted and shown through PizzaSelectionDialogAdapter, and its tags choose a one- or
 * two-column grid. A selection in the adapter closes the sheet and passes the product and its two
 * child-item lists to the callback.
 */
package com.altarix.littlecaesars.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModelPDP;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.altarix.littlecaesars.Adapters.PizzaSelectionDialogAdapter;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.model.BundleProductGroups;
import com.altarix.littlecaesars.model.ProductDetails;
import com.altarix.littlecaesars.model.ShowcaseProductsRes;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class PizzaSelectionDialog extends BottomSheetDialogFragment implements PizzaSelectionDialogAdapter.OnSelectedListener {

    TextView productTitle;
    RecyclerView mRecycler_view;
    ProgressBar progressBar;
    private PizzaSelectionDialogAdapter productsAdapter;
    /**
     * Only the productId of each item is used, to build the request path.
     */
    List<BundleProductGroups.BundleProductItems> bundleProductItems;
    /**
     * Used for the language-code preference when building the request.
     */
    Context mContext;
    String productname;
    int productid;
    PizzaDialogCallback callback;

    /**
     * Used by the framework when it re-creates the dialog. Such an instance has no products and no
     * callback, so it closes at once.
     */
    public PizzaSelectionDialog() {
    }

    public PizzaSelectionDialog(String productName, int productId, List<BundleProductGroups.BundleProductItems> bundleProductItems, Context acontext, PizzaDialogCallback acallback){
        productname = productName;
        productid = productId;
        callback = acallback;
        mContext = acontext;
        this.bundleProductItems = bundleProductItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fetch needs the bundle items and the selection needs the callback, and a re-created
        // instance has neither.
        if (callback == null) {
            dismiss();
            return null;
        }

        View v = inflater.inflate(R.layout.pizza_bottom_sheet, container, false);

        productTitle = v.findViewById(R.id.productTitle);
        mRecycler_view = v.findViewById(R.id.recycler_view);
        progressBar = v.findViewById(R.id.progressBar);

        // Two columns until the reply's tags say otherwise.
        StaggeredGridLayoutManager recyclerViewLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecycler_view.setLayoutManager(recyclerViewLayoutManager);
        mRecycler_view.setItemAnimator(new DefaultItemAnimator());

        progressBar.setVisibility(View.VISIBLE);

        getPizzaProducts(bundleProductItems);

        return v;
    }

    /**
     * The request path is locations/<saved LocationID>/loc-products/<ids>? followed by the maker's
     * elements, and it is passed to getV3FrontApi.
     */
    private void getPizzaProducts(List<BundleProductGroups.BundleProductItems> bundleProductItems){

        ArrayList<String> productIds = new ArrayList<>();

        for (int i=0; i<bundleProductItems.size(); i++){
            productIds.add(String.valueOf(bundleProductItems.get(i).productId));
        }
        // Example: items with ids 12 and 34 give ["12", "34"], whose toString is "[12, 34]".
        // Stripping the brackets leaves "12, 34", comma and space included, as the last path
        // segment. An empty list gives an empty segment.
        String topProducts = productIds.toString().replaceAll("\\[|\\]", "");
        GetPathMaker maker = GetPathMaker.init();
        maker.addElement("include-post-details", ""+false);
        maker.addElement("include-products", ""+true);
        maker.addElement("language-code", SharedPreferenceUtil.getString(mContext, SharedPreferenceUtil.LANGUAGE_CODE));
        RestClient.get(getActivity()).new NetworkTask<Void, ShowcaseProductsRes>(ShowcaseProductsRes.class, Http.GET) {
            @Override
            protected void onPostExecute(ShowcaseProductsRes showcaseProductsRes) {
                super.onPostExecute(showcaseProductsRes);
                // A null reply or a null resource list leaves the spinner showing and the list
                // empty.
                if (showcaseProductsRes != null) {
                    if(showcaseProductsRes.resource != null){

                        // PDPformate runs before resources is read for the adapter.
                        showcaseProductsRes.PDPformate(getActivity());

                        addToAdapter(showcaseProductsRes.resources,showcaseProductsRes);

                        // Every tag of every product resets the layout manager, so the last tag
                        // examined decides: one column if it is GrandPizza or Meterbypizza,
                        // ignoring case, otherwise two. Products with null tags are skipped, and
                        // if none have tags the initial two columns stay.
                        for (int i = 0; i < showcaseProductsRes.resource.size(); i++) {
                            if (showcaseProductsRes.resource.get(i).productDetails.tags != null) {
                                for (int j = 0; j < showcaseProductsRes.resource.get(i).productDetails.tags.size(); j++) {
                                    if (showcaseProductsRes.resource.get(i).productDetails.tags.get(j).equalsIgnoreCase("GrandPizza") || showcaseProductsRes.resource.get(i).productDetails.tags.get(j).equalsIgnoreCase("Meterbypizza")) {
                                        StaggeredGridLayoutManager recyclerViewLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                                        mRecycler_view.setLayoutManager(recyclerViewLayoutManager);
                                    }else {
                                        StaggeredGridLayoutManager recyclerViewLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                                        mRecycler_view.setLayoutManager(recyclerViewLayoutManager);
                                    }
                                }
                            }
                        }




                        progressBar.setVisibility(View.GONE);

                    }
                }
            }

        }.run(APIConstants.getV3FrontApi("locations" +
                '/' + SharedPreferenceUtil.getInt(getActivity(), "LocationID") +
                "/" + "loc-products" + "/" + topProducts + "?", maker));
    }

    /**
     * Shows the given products in the list
     *
     * @param showcaseProducts
     *            Which contains list of products
     */
    private void addToAdapter(ArrayList<ProductDetails> showcaseProducts,
                              ShowcaseProductsRes showcaseProductsRes) {
        // A fresh adapter is built on each call, and this fragment listens for its selections.
        productsAdapter = new PizzaSelectionDialogAdapter(getActivity(),
                showcaseProducts, showcaseProductsRes);
        productsAdapter.setOnSelectedListener(this);
        mRecycler_view.setAdapter(productsAdapter);
    }

    @Override
    public void setOnSelectedListener(String operation, ProductDetails itemaobj,List<CartRequestModelPDP.ChildItem> arbp, List<CartRequestModelPDP.ChildItem> abp) {
        // Closes before calling back, and always reports "repeat" whatever operation the adapter
        // passed.
        dismiss();
        callback.onPizzaCallback("repeat",itemaobj,arbp,abp);
    }
}
