/*
 * Shows a two-column grid of a location's products for one showcase (a category, searched
 * category, tag, brand or search text) and lets the user add or change cart items from it.
 * onCreate reads the arguments the factories stored. onCreateView builds the views and adapter and
 * fetches the server cart through CartViewModel. It then either sets up size buttons for one
 * category or loads page 0 directly. initContent fills the shared GetPathMaker with paging, filter
 * and sort values, and initData fetches the page, stores the next offset and passes the results
 * through handleVariants to updateOnUI, while adapter cart callbacks go to addCartItemsToServer or
 * updateProduct, whose results refresh the adapter and post CartUpdateEvent.
 */
package com.altarix.littlecaesars.Views.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.telverix.functionalframework.businesslayer.models.Cart;
import com.telverix.functionalframework.businesslayer.models.CartItemOp;
import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.cart.CartApiManager;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.altarix.littlecaesars.Adapters.ProductsListAdapter;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.OnBoardActivity;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseDialogFragment;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.connection.APIHelper;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.constants.APPConstants;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.event.CartUpdateEvent;
import com.altarix.littlecaesars.model.NavigationRes;
import com.altarix.littlecaesars.model.ProductDetails;
import com.altarix.littlecaesars.model.ShowcaseProductsRes;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Util;
import com.altarix.littlecaesars.util.Utilities;
import com.altarix.littlecaesars.viewmodels.CartViewModel;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("unchecked")
public class ShowcaseListFragment extends Fragment {


	/**
	 * Each option pairs a label key (res) with the sort field and order that initContent sends as
	 * sort-by-field and sort-order; for example DIALOG_HIGHTOLOW_SORT sends price and desc, while
	 * DEFAULT sends catalog and asc.
	 */
	public enum ShortOptions {
        DEFAULT("popularity", "catalog", "asc"), DIALOG_DISCOUNT_SORT(
				"revenue", "discount", "asc"), DIALOG_WHATS_NEW(
				"whats_new", "catalog", "asc"), DIALOG_LOWTOHIGH_SORT(
                "price_low_to_high", "price", "asc"), DIALOG_HIGHTOLOW_SORT(
                "price_high_to_low", "price", "desc");
		private String res;
		private String displayName;
		private String value;
		private String sortOrder;

		ShortOptions(String res, String value, String sortOrder) {
			this.res = res;
			this.value = value;
			this.sortOrder = sortOrder;
		}

		/**
		 * Sets displayName to the res key and returns it; nothing here reads the context.
		 */
		public String getDisplayName(Context context) {

			displayName = res;
			return displayName;
		}

		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Enum constants are shared by the whole process, so this changes the sort field later
		 * sent by initContent wherever this constant is used.
		 */
		public void setValue(String value) {
			this.value = value;
		}

		public String getSortOrder() {
			return sortOrder;
		}

		/**
		 * As with the value, this changes the order for every user of the constant.
		 */
		public void setSortOrder(String sortOrder) {
			this.sortOrder = sortOrder;
		}
	}

	/**
	 * initContent switches on this, so the arguments must carry a TYPE value.
	 */
	private APPConstants.ShowcaseUtil showCaseType;

	ArrayList<NavigationRes.Navigations> myNavigations;
	private String categoryId;
    /**
     * Server cart items given to the adapter; replaced by the cart observer, and by updateProduct
     * when a removal empties the cart.
     */
    List<Cart> onlintCartItems;

	public static final String TYPE_TAG = "TYPE_TAG";
	public static final String TYPE_CATEGORY = "TYPE_CATEGORY";
	public static final String ONLY_ITEMS = "OnlyItems";
	private static final String SHOWCASE_KEY = "Category";
	private static final String SHOWCASE_KEY_VALUE = "ShowcaseKeyValue";
	private static final String TYPE = "type";
	public static String NAV = "NAVIGATIONS";
	/**
	 * Filter value for the SEARCH_CATEGORY, TAG, BRAND and SEARCH types; null is sent as an empty
	 * value.
	 */
	private String keyValue;
	private ViewPager viewPager;
	private GetPathMaker getPathMaker;
	private String selectedSize;

	private View loader;
	private TextView emptyView;
	private TabLayout tabLayout;
	private RecyclerView mRecyclerView;
	/**
	 * Next page offset reported by the last product response; it starts at 0 and is sent for every
	 * page after the first.
	 */
	private int pageOffset;
	/**
	 * Number of products asked for per request.
	 */
	private int pageSize = 40;
	private ProductsListAdapter productsAdapter;
	/**
	 * Starts null; initViews sets DEFAULT before the first request is built.
	 */
	private ShortOptions selectedSortOption = null;
	private int FILTER_SELECTION = 67;

	private TextView smallpizza_btn, mediumpizza_btn, largepizza_btn;
	/**
	 * Category ids taken from the size child items in initTabs; each stays null if no child with
	 * that name is found.
	 */
	private String smallCategoryId, mediumCategoryId, largeCategoryId;
	LinearLayout pizzasizes_layout;
	BottomSheetBehavior bottomSheetBehavior;
	CartViewModel cartViewModel;
	/**
	 * When above 0, only that many products of each response are shown; 0, the default when the
	 * argument is absent, shows all of them.
	 */
	private int onlyItems;

    /**
     * Stores the category as a string and the navigation list under the literal key NAV, which
     * onCreate reads back; the list is cast to ArrayList, so callers must pass an ArrayList.
     */
    public static ShowcaseListFragment newInstance(String category,
                                                   String keyValue, APPConstants.ShowcaseUtil showCaseType, List<NavigationRes.Navigations> myNavigations) {
        ShowcaseListFragment showcaseListFragment = new ShowcaseListFragment();
        Bundle args = new Bundle();
        args.putString(SHOWCASE_KEY, category);
        args.putString(SHOWCASE_KEY_VALUE, keyValue);
        args.putSerializable(TYPE, showCaseType);
        args.putParcelableArrayList("NAV", (ArrayList<? extends Parcelable>) myNavigations);
        showcaseListFragment.setArguments(args);

        return showcaseListFragment;
    }

	/**
	 * Stores the navigation as a Parcelable under SHOWCASE_KEY and puts no navigation list, so
	 * onCreate reads myNavigations as null.
	 */
	public static ShowcaseListFragment newInstance(
			NavigationRes.Navigations category, String keyValue,
			APPConstants.ShowcaseUtil showCaseType) {

		ShowcaseListFragment showcaseListFragment = new ShowcaseListFragment();
		Bundle args = new Bundle();
		args.putParcelable(SHOWCASE_KEY, category);
		args.putString(SHOWCASE_KEY_VALUE, keyValue);
		args.putSerializable(TYPE, showCaseType);
		showcaseListFragment.setArguments(args);

		return showcaseListFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One path maker per fragment; initContent adds to it on every request.
		getPathMaker = GetPathMaker.init();

		showCaseType = (APPConstants.ShowcaseUtil) getArguments()
				.getSerializable(TYPE);
        categoryId =getArguments().getString(SHOWCASE_KEY);
		myNavigations = getArguments()
                .getParcelableArrayList("NAV");
		onlyItems= getArguments().getInt(ONLY_ITEMS, 0);
		keyValue = getArguments().getString(SHOWCASE_KEY_VALUE);
	}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_showcase_list,
                container, false);
        initViews(rootView);
        // Read again so a size id set on an earlier view by the size buttons does not carry over;
        // initTabs compares the argument value.
        categoryId =getArguments().getString(SHOWCASE_KEY);
        initTabs();
        return rootView;
    }

    /**
     * The size buttons are only set up when categoryId matches this value, and onCreateView reads
     * categoryId straight from the arguments, so it may be null there.
     */
    private void initTabs() {
        // This category shows the pizza size tabs; every other category loads its products directly
        if ("CU00222854".equalsIgnoreCase(categoryId)) {
            // Loading starts only when a Large child is found, which selects the Large tab;
            // without one, nothing loads until a size button is tapped.
            if (myNavigations != null) {
                for (int i = 0; i < myNavigations.size(); i++) {

                    if (myNavigations.get(i).childNavigationItems != null) {
                        // Any navigation with children shows the size row, even if none of its
                        // names match.
                        pizzasizes_layout.setVisibility(View.VISIBLE);
                        for (int j = 0; j < myNavigations.get(i).childNavigationItems
                                .size(); j++) {

                            // Names are compared case-insensitively with the English label or the
                            // Arabic label written here.
                            if (myNavigations.get(i).childNavigationItems
                                    .get(j).itemName
                                    .equalsIgnoreCase("Small")

                                    || myNavigations.get(i).childNavigationItems
                                    .get(j).itemName
                                    .equalsIgnoreCase("صغير")) {
                                smallCategoryId = myNavigations.get(i).childNavigationItems
                                        .get(j).itemvalue;
                                smallpizza_btn.setVisibility(View.VISIBLE);

                            }
                            if (myNavigations.get(i).childNavigationItems
                                    .get(j).itemName
                                    .equalsIgnoreCase("Medium")

                                    || myNavigations.get(i).childNavigationItems
                                    .get(j).itemName
                                    .equalsIgnoreCase(" وسط")) {
                                mediumCategoryId = myNavigations.get(i).childNavigationItems
                                        .get(j).itemvalue;
                                mediumpizza_btn.setVisibility(View.VISIBLE);
                                mediumpizza_btn
                                        .setBackground(getResources()
                                                .getDrawable(
                                                        R.drawable.btn_pizza_unselected));
                            }
                            if (myNavigations.get(i).childNavigationItems
                                    .get(j).itemName
                                    .equalsIgnoreCase("Large")

                                    || myNavigations.get(i).childNavigationItems
                                    .get(j).itemName
                                    .equalsIgnoreCase("كبير")) {
                                largeCategoryId = myNavigations.get(i).childNavigationItems
                                        .get(j).itemvalue;
                                largepizza_btn.setVisibility(View.VISIBLE);
                                largepizza_btn
                                        .setBackground(getResources()
                                                .getDrawable(
                                                        R.drawable.btn_pizza_unselected));
                                // Selects Large as the starting size and triggers the first page
                                // load.
                                showLargeTab(largeCategoryId);
                                selectedSize = "Large";

                            }
                        }
                    }
                }
            }
        } else {
             initContent(0);
        }
    }

    /**
     * Must run before initTabs: it binds the size buttons and creates the adapter that initContent
     * and the cart observer use.
     */
    private void initViews(View rootView) {

		loader = rootView.findViewById(R.id.loader);
		pizzasizes_layout = (LinearLayout) rootView
				.findViewById(R.id.pizzasizes_layout);
		pizzasizes_layout.setVisibility(View.GONE);
		smallpizza_btn = (TextView) rootView.findViewById(R.id.smallpizza_btn);
		mediumpizza_btn = (TextView) rootView
				.findViewById(R.id.mediumpizza_btn);
		largepizza_btn = (TextView) rootView.findViewById(R.id.largepizza_btn);
		// The listeners read the id fields when clicked, so they use whatever initTabs stored by
		// then.
		smallpizza_btn.setOnClickListener(v -> showSmallTab(smallCategoryId));

		mediumpizza_btn.setOnClickListener(v -> showMediumTab(mediumCategoryId));

		largepizza_btn.setOnClickListener(v -> showLargeTab(largeCategoryId));

		emptyView = (TextView) rootView.findViewById(R.id.emptyView);
		mRecyclerView = (RecyclerView) rootView
				.findViewById(R.id.recycler_view);
		// Two columns, laid out vertically.
		StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2,
				StaggeredGridLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		onlintCartItems = new ArrayList<>();
		// Starts with no products; updateOnUI fills products and the cart observer fills cart
		// items. Its callbacks pass non-null carts on: new items go to addCartItemsToServer, and
		// quantity changes with their operation go to updateProduct.
		productsAdapter = new ProductsListAdapter(new ArrayList<ProductDetails>(),
				getActivity(), onlintCartItems, new ProductsListAdapter.OnAddToCartListener() {
			@Override
			public void addToCart(Cart model) 
			{
				if (model != null) 
				{
					addCartItemsToServer(model);
				}
			}

			@Override
			public void updateCart(Cart model, String operation)
			{

				if (model != null)
				{
					updateProduct(model, operation);
				}

			}
		});
		productsAdapter.setOnCartChangedListener((position, cart) -> {
		});

		// Set before initTabs runs initContent, so the first request carries the default sort.
		selectedSortOption = ShortOptions.DEFAULT;
		// At the end of the list the adapter calls initContent with a page number; a value of 1 or
		// more makes it send pageOffset.
		productsAdapter.setOnScrollEndListener(this::initContent);
		mRecyclerView.setAdapter(productsAdapter);
        // Runs after the adapter exists because the observer refreshes it.
        getCartItemsDetails();


    }

	/**
	 * Each size tab method points categoryId at that size's category, keeps the size for the
	 * adapter, highlights its own button and reloads from page 0, which replaces the grid.
	 */
	private void showSmallTab(String smallCategoryId) {
		categoryId = smallCategoryId;
		selectedSize = "Small";

		smallpizza_btn.setBackground(getResources().getDrawable(
				R.drawable.btn_pizza_selected));
		mediumpizza_btn.setBackground(getResources().getDrawable(
				R.drawable.btn_pizza_unselected));
		largepizza_btn.setBackground(getResources().getDrawable(
				R.drawable.btn_pizza_unselected));
		initContent(0);

	}

	private void showMediumTab(String mediumCategoryId) {
		categoryId = mediumCategoryId;
		selectedSize = "Medium";

		mediumpizza_btn.setBackground(getResources().getDrawable(
				R.drawable.btn_pizza_selected));
		smallpizza_btn.setBackground(getResources().getDrawable(
				R.drawable.btn_pizza_unselected));
		largepizza_btn.setBackground(getResources().getDrawable(
				R.drawable.btn_pizza_unselected));
		initContent(0);
	}

	private void showLargeTab(String largeCategoryId) {
		categoryId = largeCategoryId;
		selectedSize = "Large";

		largepizza_btn.setBackground(getResources().getDrawable(
				R.drawable.btn_pizza_selected));
		smallpizza_btn.setBackground(getResources().getDrawable(
				R.drawable.btn_pizza_unselected));
		mediumpizza_btn.setBackground(getResources().getDrawable(
				R.drawable.btn_pizza_unselected));
		initContent(0);

	}

    /**
	 * Its get item details from Server's. (Online-mode)
	 */
	private void getCartItemsDetails()
	{

		// ViewModelProviders.of(this) returns the same view model for this fragment each time, so
		// the calls from onResume reuse it.
		cartViewModel = ViewModelProviders.of(this).get(CartViewModel.class);
		// The stored access token goes with the cart request; the result arrives through the
		// observed data below.
		cartViewModel.getCartDetails(SharedPreferenceUtil.getString(getActivity(), "access_tokken"));

		// The observer is tied to the fragment and added once; later calls (from onResume) only
		// fetch the cart again.
		if (!cartViewModel.geData(null).hasObservers())
		cartViewModel.geData(null).observe(this, cartModel -> {

			// Responses without a message or code are ignored.
			if (cartModel != null && cartModel.Message != null && cartModel.messageCode != null) {
				// The code 1004 is handled as success; the item list replaces the cart state,
				// an empty one included.
				if (cartModel.messageCode.equals("1004")) {
					if (cartModel.Carts != null && cartModel.Carts.CartItems != null) {
						onlintCartItems = cartModel.Carts.CartItems;
						productsAdapter.refresh(onlintCartItems);
					}
				} else if (cartModel.messageCode.equals("1016")) {

					// The session alert's OK button logs out; its cancel button does nothing.
					BaseLoadingFragment baseLoadingFragment = BaseLoadingFragment.newInstance(getString(R.string.alert), getString(R.string.Session_expired), false, true);
					baseLoadingFragment.setOnButtonHandleListener(new BaseDialogFragment.ButtonHandleListener() {
						@Override
						public void onOkButtonClick() {
							doLogout();
						}

						@Override
						public void onCancelButtonClick() {
						}
					});

					baseLoadingFragment.show(getActivity().getSupportFragmentManager(), "DialogFragment");

				} else {
					// Any other code shows the server's message in an alert.
					BaseLoadingFragment.newInstance(getResources().getString(R.string.alert), cartModel.Message, false, true).show(getActivity().getSupportFragmentManager(), "DialogFragment");
				}
			}
		});

	}

	/**
	 * Clears login data and all preferences, then writes the language back as en, and signs out of
	 * Facebook when a token exists. The new task with CLEAR_TOP plus finishAffinity closes this
	 * task's activities, so back does not return here.
	 */
	final void doLogout() {
		Utilities.clearAllLogin(getActivity());
		SharedPreferenceUtil.clearAll(getActivity());
		SharedPreferenceUtil.putString(getActivity(), SharedPreferenceUtil.LANGUAGE_CODE, "en");
		if (AccessToken.getCurrentAccessToken() != null)
			LoginManager.getInstance().logOut();
		Intent logoutInternt = new Intent(getActivity(), OnBoardActivity.class);
		logoutInternt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(logoutInternt);
		getActivity().finishAffinity();
		Toast.makeText(getActivity(), getResources().getString(R.string.logout_successfully), Toast.LENGTH_SHORT).show();

	}


	/**
	 * Sends one item only when its quantity is above 0; at quantity 0 nothing is sent and no event
	 * is posted, but the added-to-cart toast is still shown. Any exception while building or
	 * sending is printed and swallowed.
	 */
	private void addCartItemsToServer(Cart cartsmodel)
	{
		try 
		{
			String accessToken = SharedPreferenceUtil.getString(getActivity(), "access_tokken");
			CartRequestModel cartRequestModel = new CartRequestModel();
			CartRequestModel.Cart cart = new CartRequestModel.Cart();
			List<CartRequestModel.Item> items = new ArrayList<>();
			CartRequestModel.Item item = new CartRequestModel.Item();

			item.setCartReferenceKey(cartsmodel.CartReferenceKey);
			// Ids become strings by concatenation; the location id comes from the LocationID
			// preference.
			item.setProductID("" + cartsmodel.ProductId);
			item.setLocationID("" + SharedPreferenceUtil.getInt(getActivity(), "LocationID"));
			item.setQuantity(cartsmodel.Quantity);
			item.setStatus("" + cartsmodel.status);
			item.setVariantProductID("" + cartsmodel.VariantProductId);
			if (cartsmodel.Quantity > 0 )
			{
				items.add(item);
			}

			if (items.size() > 0) {
				cart.setItem(items);
				cart.setDelveryMode(DataManager.get().getDeliveryMode(getActivity()));
				cartRequestModel.setCart(cart);
				
			    cartViewModel.addToCart(accessToken, cartRequestModel);
				// Posted right after addToCart is called, not from its result.
				EventBus.getDefault().post(new CartUpdateEvent());
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Toast.makeText(getActivity(), getResources().getString(R.string.products_added_to_cart), Toast.LENGTH_SHORT).show();

	}

	/**
	 * Maps the adapter's operation onto a cart operation: plus gives Update, minus gives Update
	 * unless the quantity is already 0 (then Remove), and anything else gives Remove. The model's
	 * current Quantity is sent in every case.
	 */
	private void updateProduct(Cart cartsModel, String operation)
	{
		CartItemOp cartItemOp = new CartItemOp();
		cartItemOp.accessToken = SharedPreferenceUtil.getString(getActivity(), "access_tokken");
		cartItemOp.cartReferenceKey = cartsModel.CartReferenceKey;
		if(operation.equals("plus"))
		{
			cartItemOp.quantity = cartsModel.Quantity;
			cartsModel.Quantity=cartItemOp.quantity;
			cartItemOp.operation="Update";
		}
		else if(operation.equals("minus") && cartsModel.Quantity==0)
		{
			cartItemOp.quantity=cartsModel.Quantity;
			cartItemOp.operation="Remove";
			// Renamed so the response handler knows a removal was sent.
			operation="Remove";

		}
		else if(operation.equals("minus"))
		{
			cartItemOp.quantity=cartsModel.Quantity;
			cartItemOp.operation="Update";
		}
		else
		{
			cartItemOp.quantity=cartsModel.Quantity;
			cartItemOp.operation="Remove";
			operation="Remove";

		}
		cartItemOp.productId = cartsModel.ProductId;
		// Copied to an effectively final variable so the anonymous listener can read it.
		String finalOperation = operation;
		// The listener is set on the manager before cartItemOperation is called, so this call's
		// response reaches this handler.
		CartApiManager.get(getActivity()).setApiResponseListener(new ApiResponseListener<CartModel>() {
			@Override
			public void onApiResponseReceived(CartModel response) {

				if (response != null && response.messageCode != null) {
					if (response.messageCode.equals("1004")) {
						if(finalOperation.equals("Remove"))
						{
							Toast.makeText(getActivity(), getString(R.string.item_removed), Toast.LENGTH_SHORT).show();
						}
						if (response.Carts != null
								&& response.Carts.CartItems != null) {

							int count = response.Carts.CartItems.size();
							// An empty cart resets the adapter only after a removal; an Update
							// that returns no items leaves the list as it was.
							if (count == 0) {
								if(finalOperation.equals("Remove"))
								{
									onlintCartItems = new ArrayList<>();
									productsAdapter.refresh(onlintCartItems);
									EventBus.getDefault().post(new CartUpdateEvent());
								}
							} else {
								// A non-empty cart replaces the adapter's cart items with the
								// server's list.
								productsAdapter.refresh(response.Carts.CartItems);
								EventBus.getDefault().post(new CartUpdateEvent());
							}
						} else {

							// A success code without a cart body is reported as a quantity update
							// failure.
							BaseLoadingFragment.newInstance(getResources().getString(R.string.alert),
									getResources().getString(R.string.quantity_cannot_updated), false, true).show(getActivity().getSupportFragmentManager(), "DialogFragment");
						}
					} else {
                        BaseLoadingFragment.newInstance(getResources().getString(R.string.alert),
                                response.Message, false, true).show(getActivity().getSupportFragmentManager(), "DialogFragment");

					}

				}

			}

		}).cartItemOperation(cartItemOp, Util.getLanguageCode(getActivity()));


	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Builds the query for one request and hands initData a new GetPathMaker filled from the
	 * member's map. Page 0 asks for a new list from offset 0; a page of 1 or more continues from
	 * pageOffset.
	 */
	private void initContent(int page) {
		getPathMaker
				.addElement(
						"include-post-details",
						"false");
		getPathMaker
				.addElement(
						"include-products",
						"true");
		getPathMaker
				.addElement(
						"show-out-of-stock-products",
                        "false");
		getPathMaker.addElement(
				"aggregate-by-parent-locationid", "-1");

		// The first page starts at the given page; later pages use the offset from the last response
		getPathMaker
				.addElement(
						"page-offset",
						"" + (page < 1 ? page : pageOffset));
		getPathMaker.addElement("page-size",
				"" + pageSize);
		// For each type only one of category-ids, product-tags and brand-ids gets a value and the
		// other two are sent empty. CATEGORY uses categoryId, which the size tabs change.
		switch (showCaseType) {
			case CATEGORY:
				getPathMaker
						.addElement("category-ids",
								categoryId);
				getPathMaker.addElement("product-tags",
						"");
				getPathMaker.addElement("brand-ids", "");
				break;
			case SEARCH_CATEGORY:
				getPathMaker.addElement("category-ids",
						keyValue == null ? "" : keyValue);
				getPathMaker.addElement("product-tags",
						"");
				getPathMaker.addElement("brand-ids", "");
				break;
			case TAG:
				getPathMaker.addElement("category-ids",
						"");
				getPathMaker.addElement("product-tags",
						keyValue == null ? "" : keyValue);
				getPathMaker.addElement("brand-ids", "");
				break;
			case BRAND:
				getPathMaker.addElement("category-ids",
						"");
				getPathMaker.addElement("product-tags",
						"");
				getPathMaker.addElement("brand-ids",
						keyValue == null ? "" : keyValue);
				break;
			case SEARCH:
				getPathMaker.addElement("category-ids",
						"");
				getPathMaker.addElement("product-tags",
						"");
				getPathMaker.addElement("brand-ids", "");
				// SEARCH also clears the sort option, so no sort values are added for it.
				getPathMaker.addElement("search-text", keyValue==null ? "":keyValue);
				selectedSortOption = null;

				break;
		}

		// Example: with DEFAULT the query gets sort-by-field catalog and sort-order asc.
		if (selectedSortOption != null) {
			getPathMaker.addElement("sort-by-field",
					selectedSortOption.value);
			getPathMaker.addElement("sort-order",
					selectedSortOption.sortOrder);
		}

		// This local maker hides the field; it receives the field's values, and initData gets this
		// one.
		GetPathMaker getPathMaker = GetPathMaker.init();
		getPathMaker.setAllUrlValues(this.getPathMaker.getMap());
		String catKey = getString(R.string.price);
		this.initData(page, getPathMaker);
	}

	/**
	 * Shows the loader only for page 0, so later page loads do not cover the grid. The request
	 * goes to the location's loc-products path of the v3 front API, with the location id from
	 * preferences and the query passed through APIHelper.getDefaultParam.
	 */
	public void initData(final int currentPage, final GetPathMaker getPathMaker) {
		if (currentPage == 0) {
			loader.setVisibility(View.VISIBLE);
			((AVLoadingIndicatorView) loader).show();
		}
		GetPathMaker pathMaker = APIHelper.getDefaultParam(getActivity(), getPathMaker);
		RestClient.get(getActivity()).new NetworkTask<Void, ShowcaseProductsRes>(ShowcaseProductsRes.class, Http.GET) {
			@Override
			protected void onPostExecute(ShowcaseProductsRes productsRes) {
				super.onPostExecute(productsRes);
				loader.setVisibility(View.GONE);
				((AVLoadingIndicatorView) loader).hide();
				// A missing response or resource stops further paging.
				if (productsRes != null && productsRes.resource != null) {
					// formate needs the activity, so it is skipped once the fragment is detached.
					if (getActivity() != null)
						productsRes.formate(getActivity());
					// Kept for the next scroll-end request.
					pageOffset = productsRes.requestMetadata.nextPageOffset;
					if (onlyItems == 0) {
						updateOnUI(currentPage, productsRes.resources);
					} else {
						updateOnUI(currentPage, getOnlyTopItems(productsRes.resources));
					}
				} else {
					productsAdapter.setMoreProductsAvailable(false);
				}
			}

		}.run(APIConstants.getV3FrontApi(
				"locations/" + SharedPreferenceUtil.getInt(getActivity(), "LocationID") + "/loc-products",
				pathMaker));
	}

	/**
	 * Returns the first onlyItems products, or all of them if there are fewer; for example
	 * onlyItems 3 with 2 products gives those 2.
	 */
	private ArrayList<ProductDetails> getOnlyTopItems(ArrayList<ProductDetails> resources) {
		ArrayList<ProductDetails> productDetails = new ArrayList<>();
		for (int i = 0; i < onlyItems; i++) {
			if (resources.size() > i) {
				productDetails.add(resources.get(i));
			}
		}
		return productDetails;
	}

	/**
	 * Page 0 replaces the adapter's products; later pages append, and only an empty page turns
	 * paging off. selectedSize goes to the adapter with each add.
	 */
	private void updateOnUI(int currentPage,
			ArrayList<ProductDetails> categoryList) {
		// Variant data is grouped before the adapter sees the products.
		handleVariants(categoryList);
		// An empty first page shows the empty message.
		if (currentPage == 0) {
			productsAdapter.clear();
			productsAdapter.addAll(categoryList, selectedSize);

			if (categoryList == null || categoryList.isEmpty()) {
				productsAdapter.setMoreProductsAvailable(false);
				emptyView.setVisibility(View.VISIBLE);
				loader.setVisibility(View.GONE);
				((AVLoadingIndicatorView) loader).hide();
				mRecyclerView.setVisibility(View.VISIBLE);

			} else {
				productsAdapter.setMoreProductsAvailable(true);
				emptyView.setVisibility(View.GONE);
				loader.setVisibility(View.GONE);
				((AVLoadingIndicatorView) loader).hide();
				mRecyclerView.setVisibility(View.VISIBLE);

			}

		} else {
			loader.setVisibility(View.GONE);
			((AVLoadingIndicatorView) loader).hide();

			if (categoryList == null || categoryList.isEmpty()) {
				productsAdapter.setMoreProductsAvailable(false);
			} else {
				productsAdapter.setMoreProductsAvailable(true);
				productsAdapter.addAll(categoryList, selectedSize);
			}
		}

	}

	/**
	 * For each product with variants, groups its variant properties by name, takes the first
	 * non-empty group as the sizes and stores it in finalSizes. Ids and prices are written onto
	 * the grouped property objects, which are the same objects held in productVariants, so the
	 * variants see these changes too.
	 */
	private void handleVariants(ArrayList<ProductDetails> categoryList) {
		if (categoryList != null && categoryList.size() > 0) {
			for (ProductDetails details : categoryList) {
				if (details.productVariants != null && details.productVariants.size() > 0) {

					LinkedHashMap<String, ArrayList<ProductDetails.VariantProperties>> map = getAllVariantProperties(details.productVariants);
					// The first non-empty property group decides which property is used as size
					int finalPropertyID = 0;
					for (Map.Entry<String, ArrayList<ProductDetails.VariantProperties>> entry : map.entrySet()) {
						if (entry.getValue() != null && !entry.getValue().isEmpty()) {
							finalPropertyID = entry.getValue().get(0).variantPropertyId;
							break;
						}
					}

					// Finds the first group whose first entry has that property id, which is the
					// group picked above; null skips the product.
					ArrayList<ProductDetails.VariantProperties> finalSizes = getSizeVariants(finalPropertyID, map);
					if (finalSizes == null) {
						continue;
					}

					LinkedHashMap<String, ArrayList<ProductDetails.VariantProperties>> temp = new LinkedHashMap<>();

					// With exactly two groups, each size maps to the other group's properties from
					// variants that have that size, and those entries get their variant's id and
					// prices. Example: variants A with Small and Thin and B with Small and Thick
					// give Small mapped to Thin and Thick.
					if (map.size() == 2) {
						for (ProductDetails.VariantProperties properties : finalSizes) {
							ArrayList<ProductDetails.VariantProperties> variantPropertiesList = new ArrayList<>();
							for (ProductDetails.ProductVariants productVariants : details.productVariants) {
								// count restarts for each variant, so only properties listed after
								// the matching size in that variant are collected.
								int count = 0;
								for (ProductDetails.VariantProperties variantProperties : productVariants.variantProperties) {
									if (properties.variantPropertyValue.equalsIgnoreCase(variantProperties.variantPropertyValue)) {
										count++;
									} else {
										if (count == 1) {
											// The size entry ends with the id and prices of the
											// last variant that matched.
											properties.variantproductid = productVariants.variantproductid;
											properties.mrp = productVariants.mrp;
											properties.webPrice = productVariants.webPrice;
											properties.discount = productVariants.discount;

											variantProperties.variantproductid = productVariants.variantproductid;
											variantProperties.mrp = productVariants.mrp;
											variantProperties.webPrice = productVariants.webPrice;
											variantProperties.discount = productVariants.discount;
											variantPropertiesList.add(variantProperties);
										}
									}
								}
							}
							temp.put(properties.variantPropertyValue, variantPropertiesList);
						}
					} else {
						// With one group or more than two, each size only takes the id and prices
						// of the last variant holding that value, and temp stays empty.
						for (ProductDetails.VariantProperties properties : finalSizes) {
							for (ProductDetails.ProductVariants productVariants : details.productVariants) {
								for (ProductDetails.VariantProperties variantProperties : productVariants.variantProperties) {
									if (properties.variantPropertyValue.equalsIgnoreCase(variantProperties.variantPropertyValue)) {
										properties.variantproductid = productVariants.variantproductid;
										properties.mrp = productVariants.mrp;
										properties.webPrice = productVariants.webPrice;
										properties.discount = productVariants.discount;
									}
								}
							}
						}
					}
					// finalColors is set even when temp is empty.
					details.finalColors = temp;
					details.finalSizes = finalSizes;
				}
			}
		}
	}

	/**
	 * Groups the property objects of all variants by property name in first-seen order. Values
	 * with the same value id are kept once and collect their variants' ids in variantproductids.
	 * Example: A and B both with Size Small give Size mapped to one Small entry with ids A and B.
	 */
	private LinkedHashMap<String, ArrayList<ProductDetails.VariantProperties>> getAllVariantProperties(List<ProductDetails.ProductVariants> variants) {

		LinkedHashMap<String, ArrayList<ProductDetails.VariantProperties>> finalVariants = new LinkedHashMap<>();
		for (ProductDetails.ProductVariants productVariants : variants) {
			for (ProductDetails.VariantProperties properties : productVariants.variantProperties) {
				// Each property first gets its own variant's id so that id can be added to the
				// list.
				properties.variantproductid = productVariants.variantproductid;
				if (finalVariants.containsKey(properties.variantPropertyName)) {
					ArrayList<ProductDetails.VariantProperties> propertieses = finalVariants.get(properties.variantPropertyName);
					ProductDetails.VariantProperties foundInMap = containsVariantProID(propertieses, properties.variantPropertyValueId);
					if (foundInMap == null) {
						if (properties.variantproductids == null) {
							properties.variantproductids = new ArrayList<>();
						}
						properties.variantproductids.add(properties.variantproductid);
						propertieses.add(properties);
					} else {
						if (foundInMap.variantproductids == null) {
							foundInMap.variantproductids = new ArrayList<>();
						}
						foundInMap.variantproductids.add(properties.variantproductid);
					}
				} else {
					ArrayList<ProductDetails.VariantProperties> propertieses = new ArrayList<>();
					properties.variantproductids = new ArrayList<>();
					properties.variantproductids.add(properties.variantproductid);
					propertieses.add(properties);
					finalVariants.put(properties.variantPropertyName, propertieses);
				}
			}
		}
		return finalVariants;
	}

	/**
	 * Linear search by value id; returns the first match or null.
	 */
	private ProductDetails.VariantProperties containsVariantProID(List<ProductDetails.VariantProperties> propertiesList, int id) {

		for (ProductDetails.VariantProperties prop : propertiesList) {
			if (prop.variantPropertyValueId == id) {
				return prop;
			}
		}
		return null;
	}

	/**
	 * Iterates in the map's own order, which is insertion order for the LinkedHashMap passed here;
	 * returns null if no group starts with that property id.
	 */
	private ArrayList<ProductDetails.VariantProperties> getSizeVariants(int finalPropertyID,
			HashMap<String, ArrayList<ProductDetails.VariantProperties>> inHashmap) {

		for (Map.Entry<String, ArrayList<ProductDetails.VariantProperties>> entry : inHashmap.entrySet()) {
			if (entry.getValue() != null && !entry.getValue().isEmpty()) {
				if (entry.getValue().get(0).variantPropertyId == finalPropertyID) {
					return entry.getValue();
				}
			}
		}
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches the server cart again each time the fragment resumes, then redraws all rows.
		if (productsAdapter != null) {
			getCartItemsDetails();
		}

		productsAdapter.notifyDataSetChanged();
	}

}
