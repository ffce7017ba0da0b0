/*
 * Builds the home screen. It inflates the layout, fills a two-column category grid from navigation
 * data that an activity-scoped view model delivers, and shows either the selected delivery address
 * or the cached pickup store. It also sets up two swipeable banner carousels from locally held
 * banner config. onCreateView calls initview and then initDeals. The category and menu clicks open
 * the showcase screen with the shared navigationsList, which stays null until the first non-empty
 * navigation result arrives. Banner clicks open a product detail screen or swap a showcase list
 * into the activity's container. initBestSellerData separately builds best-seller query parameters
 * and issues a GET request.
 */
package com.altarix.littlecaesars.Views.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telverix.functionalframework.businesslayer.models.MobileBanner;
import com.telverix.functionalframework.businesslayer.models.ShippingAddress;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.google.gson.Gson;
import com.altarix.littlecaesars.Adapters.CategoryAdapter;
import com.altarix.littlecaesars.Adapters.ProductsListAdapter;
import com.altarix.littlecaesars.Adapters.Store;
import com.altarix.littlecaesars.Adapters.TopFullBannerAdapter;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.BundleProductDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.ComboProductDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.DeliveryAndCNCActivity;
import com.altarix.littlecaesars.Views.Activities.GrandPizzaDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.PizzaByMeterDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.ShowcaseActivity;
import com.altarix.littlecaesars.connection.APIHelper;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.constants.APPConstants;
import com.altarix.littlecaesars.customview.CircleIndicator;
import com.altarix.littlecaesars.customview.PercentFrameLayout;
import com.altarix.littlecaesars.db.BannerDataManager;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.model.BannerConfig;
import com.altarix.littlecaesars.model.NavigationRes;
import com.altarix.littlecaesars.model.ShowcaseProductsRes;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Util;
import com.altarix.littlecaesars.viewmodels.AddressViewModel;
import com.altarix.littlecaesars.viewmodels.HomeActivityViewModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment
{

    /**
     * Icon beside the delivery label; it is set to the home, work, other-address or store icon
     * depending on the mode and address type.
     */
    private ImageView deliveryTypeImage;

    private GetPathMaker getPathMaker;

    private TextView changeLocation, storeName, deliveryType;
    private Button menu;
    private RecyclerView categories, bestsellers;
    private CategoryAdapter categoryAdapter;
    private ProductsListAdapter productsAdapter;

    HomeActivityViewModel homeActivityViewModel;
    /**
     * Children of the first top-level navigation. The navigation observer assigns it, and both the
     * category click and the menu button read it, so it is null before any non-empty result
     * arrives.
     */
    List<NavigationRes.Navigations> navigationsList;

    LinearLayout deliveryLocation;
    /**
     * Read once in initview. Guests skip the shipping-address lookup and see the stored city name
     * instead.
     */
    private boolean isGuest;
    AddressViewModel addressViewModel;

    public HomeFragment()
    {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The view is inflated without a parent, so the root element's layout_ attributes have no
        // parent to resolve against. The fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_home, null);
        initview(view);
        initDeals(view);
        return view;

    }

    private void initview(View view)
    {
        // A missing preference reads as whatever SharedPreferenceUtil returns by default for
        // "guest_check_in", which decides the guest branch further down.
        isGuest = SharedPreferenceUtil.getBoolean(getActivity(), "guest_check_in");
        changeLocation = (TextView) view.findViewById(R.id.changeLocation);
        storeName = (TextView) view.findViewById(R.id.store_name);
        menu = (Button) view.findViewById(R.id.menu);
        deliveryLocation = (LinearLayout) view.findViewById(R.id.delivery_address);
        deliveryTypeImage = (ImageView) view.findViewById(R.id.locateme);
        deliveryType = (TextView) view.findViewById(R.id.delivery_type);
        // Scoping both view models to the activity lets this fragment share their data and
        // LiveData with the host activity and survive fragment recreation.
        addressViewModel= ViewModelProviders.of(getActivity()).get(AddressViewModel.class);
        homeActivityViewModel = ViewModelProviders.of(getActivity()).get(HomeActivityViewModel.class);
        getPathMaker = GetPathMaker.init();
        // The observer is tied to this view's lifecycle, so it stops receiving navigation
        // results once this view is replaced.
        homeActivityViewModel.geData(APIHelper.getNavigationParams(getActivity())).observe(getViewLifecycleOwner(), res ->
        {
            // Only the first entry of resource is used. A null or empty result leaves the grid
            // unset and navigationsList unchanged, so the menu button stays inert.
            if (res != null && res.resource != null && !res.resource.isEmpty())
            {
                navigationsList = res.resource.get(0).childNavigations;
                categories = (RecyclerView) view.findViewById(R.id.rv_categories);
                // Two spans per row. The lookup below decides how many spans each item takes.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                // The first category spans the full width of the grid
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
                {
                    // Position 0 takes both spans, so it fills a whole row. Later items take one
                    // span each, so positions 1 and 2 share the second row, 3 and 4 the third, and
                    // so on.
                    public int getSpanSize(int position)
                    {
                        switch (position)
                        {
                            case 0:
                                return 2;
                        }
                        return 1;
                    }
                });
                categories.setLayoutManager(gridLayoutManager);
                // The listener receives an index into navigationsList, which the adapter was built
                // from, so get(categoryPos) returns the tapped category.
                categoryAdapter = new CategoryAdapter(getContext(), navigationsList, new CategoryAdapter.CategoryClickListener()
                {
                    @Override
                    public void onCatItemClick(int categoryPos)
                    {
                        Intent showcaseIntnet = new Intent(getContext(), ShowcaseActivity.class);
                        Bundle bundle = new Bundle();
                        // The showcase screen gets the category type, a null showcase id, a flag
                        // marking the home origin, the tapped category and the whole list, so it
                        // can present the chosen category among its siblings.
                        bundle.putSerializable("showcase_key_type", APPConstants.ShowcaseUtil.CATEGORY);
                        bundle.putString("showcaseID", null);
                        bundle.putBoolean("cat_from_home", true);
                        bundle.putParcelable("Categories", navigationsList.get(categoryPos));
                        bundle.putParcelableArrayList("CATList", (ArrayList<? extends Parcelable>) navigationsList);
                        showcaseIntnet.putExtras(bundle);
                        getActivity().startActivity(showcaseIntnet);
                    }
                });
                categories.setAdapter(categoryAdapter);
            }
        });

        // Opens the delivery / click-and-collect screen where the user changes the address or
        // store shown in this header.
        changeLocation.setOnClickListener(v ->
        {
            getContext().startActivity(new Intent(getActivity(), DeliveryAndCNCActivity.class));
        });
        // The menu button opens the showcase at the first category with the same extras as a
        // category tap.
        menu.setOnClickListener(v ->
        {
            Intent showcaseIntnet = new Intent(getContext(), ShowcaseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("showcase_key_type", APPConstants.ShowcaseUtil.CATEGORY);
            bundle.putString("showcaseID", null);
            bundle.putBoolean("cat_from_home", true);
            // The guard comes after the bundle is built but before anything is started, so tapping
            // before navigation data has arrived does nothing.
            if (navigationsList == null || navigationsList.isEmpty())
            {
                return;
            }
            bundle.putParcelable("Categories", navigationsList.get(0));
            bundle.putParcelableArrayList("CATList", (ArrayList<? extends Parcelable>) navigationsList);
            showcaseIntnet.putExtras(bundle);
            getActivity().startActivity(showcaseIntnet);
        });
        // In delivery mode "H" the address row is shown and filled from the user's saved
        // addresses, or from the stored city for guests. Any other mode shows the cached pickup
        // store instead.
        if (DataManager.get().getDeliveryMode(getActivity()).equals("H"))
        {
            deliveryLocation.setVisibility(View.VISIBLE);
            if (!isGuest)
            {
                String userID = SharedPreferenceUtil.getString(getActivity(), "user_id");

                // The fetch runs only when a user id is stored. The observer below is registered
                // either way, so whatever address data the view model delivers is still rendered.
                if (userID != null)
                {
                    addressViewModel.getShippingAddress(userID, SharedPreferenceUtil.getString(getActivity(), SharedPreferenceUtil.LANGUAGE_CODE));
                }

                addressViewModel.geData(null).observe(getViewLifecycleOwner(), res ->
                {
                    // Among the delivered addresses, the one whose shippingaddressid equals the id
                    // saved under KEY_ADDRESS_SELECTED is displayed. If none matches, the labels
                    // keep their layout defaults.
                    if (res != null && res.ShippingAddresses != null && res.ShippingAddresses.size()>0)
                    {
                        int selectedAddressId = SharedPreferenceUtil.getInt(getActivity(), SharedPreferenceUtil.KEY_ADDRESS_SELECTED);
                        List<ShippingAddress> shippingAddressesList=res.ShippingAddresses;
                        for (int i = 0; i < shippingAddressesList.size(); i++)
                        {
                            ShippingAddress shipping = shippingAddressesList.get(i);
                            if (selectedAddressId == shipping.shippingaddressid)
                            {
                                // Joins the address parts with commas, for example address1 "12
                                // Main", address2 "Apt 3", city, state and pin become "12 Main,Apt
                                // 3,City,State,pin".
                                storeName.setText(shipping.address1 + "," + shipping.address2 + "," + shipping.CityName + "," + shipping.StateName + "," + shipping.pin);
                                // The raw type text is set first and then replaced by a localized
                                // label for Home, Work or Other. These match case-insensitively,
                                // so "work" picks the Work branch, while an unknown type keeps its
                                // raw text and gets the home icon.
                                deliveryType.setText("" + shipping.AddressType);
                                if (shipping.AddressType.equalsIgnoreCase("Home"))
                                {
                                    deliveryType.setText(getResources().getString(R.string.home));
                                    deliveryTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                                }
                                else if (shipping.AddressType.equalsIgnoreCase("Work"))
                                {
                                    deliveryType.setText(getResources().getString(R.string.work));
                                    deliveryTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_noun_office_location));
                                }
                                else if (shipping.AddressType.equalsIgnoreCase("Other"))
                                {
                                    deliveryType.setText(getResources().getString(R.string.other));
                                    deliveryTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_noun_address));
                                }
                                else
                                {
                                    deliveryTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                                }

                                // Stops at the first matching id, so a duplicate id later in the
                                // list is never shown.
                                break;
                            }
                        }
                    }
                });
            }
            else
            {
                // Guests have no saved addresses, so the header shows the city stored under
                // "selected_city".
                storeName.setText(SharedPreferenceUtil.getString(getActivity(), "selected_city"));
            }
        }
        else
        {
            // The pickup store is cached as a JSON string under "selected_store". Gson turns it
            // back into a Store, and a missing or empty string leaves the header unchanged.
            if (SharedPreferenceUtil.getString(getActivity(), "selected_store") != null)
            {
                String cachedStore = SharedPreferenceUtil.getString(getActivity(), "selected_store");
                if (cachedStore != null && cachedStore.length() > 0)
                {
                    Store store = new Gson().fromJson(cachedStore, Store.class);
                    deliveryTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_store_icon));
                    deliveryType.setText(getResources().getString(R.string.pickp_home));
                    // Header text is the store name, city and address joined by commas.
                    storeName.setText(store.getAname() + "," + store.getCityName() + "," + store.getAddress());
                }
            }
        }

    }

    private void initDeals(View view)
    {
        // Deals come from BannerDataManager's local data. A null list sets up neither carousel.
        List<BannerConfig.DealsBanners> dealsItems = BannerDataManager.get(getActivity()).getDealsItems();
        if (dealsItems != null)
        {
            for (BannerConfig.DealsBanners banners : dealsItems)
            {
                // Inactive or untyped entries are skipped. "homeBanners" builds the top carousel
                // and "Offers" the offers carousel, any other type is ignored, and a repeated type
                // rebuilds its carousel with a fresh adapter.
                if (banners != null && banners.isActive && banners.bannerType != null)
                {
                    switch (banners.bannerType)
                    {
                        case "homeBanners":
                            initTopBanners(view, banners);
                            break;
                        case "Offers":
                            initOfferBanners(view, banners);

                            break;
                    }
                }
            }
        }


    }

    private void initOfferBanners(View view, BannerConfig.DealsBanners banners)
    {
        // The offers carousel has its own indicator, pager and sizing container, separate from the
        // top carousel's.
        CircleIndicator circleIndicator = (CircleIndicator) view.findViewById(R.id.offersindicator);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.offerspager);
        PercentFrameLayout percentFrameLayout = (PercentFrameLayout) view.findViewById(R.id.offerspagerLay);
        TopFullBannerAdapter topFullBannerAdapter =
                new TopFullBannerAdapter(getActivity(), new TopFullBannerAdapter.BannerClickListener()
                {
                    @Override
                    public void onBannerItemClick(String id, String type, String typeValues)
                    {
                        // Routing rule: type "Product" with typeValues B, D, G or M opens the
                        // matching detail activity with the product id. "Product Tag" opens a tag
                        // showcase list, and everything else is treated as a category id. For
                        // example, type "Product" with typeValues "X" falls through to the
                        // category branch.
                        if (type.equalsIgnoreCase("Product") && typeValues.equalsIgnoreCase("B"))
                        {
                            Intent i = new Intent(getActivity(), BundleProductDetailsActivity.class);
                            i.putExtra("productId", id);
                            startActivity(i);
                        }
                        else if (type.equalsIgnoreCase("Product") && typeValues.equalsIgnoreCase("D"))
                        {
                            Intent i = new Intent(getActivity(), ComboProductDetailsActivity.class);
                            i.putExtra("productId", id);
                            startActivity(i);
                        }
                        else if (type.equalsIgnoreCase("Product") && typeValues.equalsIgnoreCase("G"))
                        {
                            Intent i = new Intent(getActivity(), GrandPizzaDetailsActivity.class);
                            i.putExtra("productId", id);
                            startActivity(i);
                        }
                        else if (type.equalsIgnoreCase("Product") && typeValues.equalsIgnoreCase("M"))
                        {
                            Intent i = new Intent(getActivity(), PizzaByMeterDetailsActivity.class);
                            i.putExtra("productId", id);
                            startActivity(i);
                        }
                        else if (type.equalsIgnoreCase("Product Tag"))
                        {
                            // The tag id is passed as both of the first two arguments. The list
                            // replaces the container's fragment and is added to the back stack
                            // under "tag", so Back returns here.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, ShowcaseListFragment.newInstance(id, id, APPConstants.ShowcaseUtil.TAG, null)).addToBackStack("tag").commit();

                        }
                        else
                        {
                            // Category lists get an empty second argument and the back-stack name
                            // "category".
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, ShowcaseListFragment.newInstance(id, "", APPConstants.ShowcaseUtil.CATEGORY, null)).addToBackStack("category").commit();
                        }
                    }
                });
        // The adapter is attached before any data is set. setData below fills it only when banners
        // exist.
        viewPager.setAdapter(topFullBannerAdapter);
        // Offer banners are looked up under the fixed key "Offers", whatever the language.
        List<MobileBanner> mobileBannerList = BannerDataManager.get(getActivity()).getTopBanners(getActivity(), "Offers");
        if (mobileBannerList != null && mobileBannerList.size() > 0)
        {
            MobileBanner mobileBanner = mobileBannerList.get(0);
            // The container's height ratio comes from the first banner's height divided by its
            // width, so every page is sized after that first image.
            percentFrameLayout.setHeightRatio(mobileBanner.height / mobileBanner.width);
            topFullBannerAdapter.setData(mobileBannerList);
            // The indicator is bound after setData, so it sees the final page count.
            circleIndicator.setViewPager(viewPager);
        }
    }

    private void initTopBanners(View view, BannerConfig.DealsBanners banners)
    {
        CircleIndicator circleIndicator = (CircleIndicator) view.findViewById(R.id.indicator);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
        PercentFrameLayout percentFrameLayout = (PercentFrameLayout) view.findViewById(R.id.pagerLay);
        TopFullBannerAdapter topFullBannerAdapter =
                new TopFullBannerAdapter(getActivity(), new TopFullBannerAdapter.BannerClickListener()
                {
                    @Override
                    public void onBannerItemClick(String id, String type, String typeValues)
                    {
                        // Click routing is the same as in the offers carousel: Product with
                        // B/D/G/M opens a detail screen, Product Tag opens a tag list, and
                        // anything else opens a category list.
                        if (type.equalsIgnoreCase("Product") && typeValues.equalsIgnoreCase("B"))
                        {
                            Intent i = new Intent(getActivity(), BundleProductDetailsActivity.class);
                            i.putExtra("productId", id);
                            startActivity(i);
                        }
                        else if (type.equalsIgnoreCase("Product") && typeValues.equalsIgnoreCase("D"))
                        {
                            Intent i = new Intent(getActivity(), ComboProductDetailsActivity.class);
                            i.putExtra("productId", id);
                            startActivity(i);
                        }
                        else if (type.equalsIgnoreCase("Product") && typeValues.equalsIgnoreCase("G"))
                        {
                            Intent i = new Intent(getActivity(), GrandPizzaDetailsActivity.class);
                            i.putExtra("productId", id);
                            startActivity(i);
                        }
                        else if (type.equalsIgnoreCase("Product") && typeValues.equalsIgnoreCase("M"))
                        {
                            Intent i = new Intent(getActivity(), PizzaByMeterDetailsActivity.class);
                            i.putExtra("productId", id);
                            startActivity(i);
                        }
                        else if (type.equalsIgnoreCase("Product Tag"))
                        {
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, ShowcaseListFragment.newInstance(id, id, APPConstants.ShowcaseUtil.TAG, null)).addToBackStack("tag").commit();

                        }
                        else
                        {
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, ShowcaseListFragment.newInstance(id, "", APPConstants.ShowcaseUtil.CATEGORY, null)).addToBackStack("category").commit();
                        }
                    }
                });
        viewPager.setAdapter(topFullBannerAdapter);
        List<MobileBanner> mobileBannerList;
        // Language code "ar" in any letter case loads the Arabic top-banner set. Every other
        // language uses the English set.
        if(Util.getLanguageCode(getActivity()).equalsIgnoreCase("ar"))
            mobileBannerList = BannerDataManager.get(getActivity()).getTopBanners(getActivity(), "ph-mob-top-ar");
        else
            mobileBannerList = BannerDataManager.get(getActivity()).getTopBanners(getActivity(), "ph-mob-top-en");

        // With no banners for that key, the pager keeps an adapter without data and the indicator
        // is never bound.
        if (mobileBannerList != null && mobileBannerList.size() > 0)
        {
            MobileBanner mobileBanner = mobileBannerList.get(0);
            percentFrameLayout.setHeightRatio(mobileBanner.height / mobileBanner.width);
            topFullBannerAdapter.setData(mobileBannerList);
            circleIndicator.setViewPager(viewPager);
        }
    }


    /**
     * Fills the given path with query parameters for the first page of products tagged
     * "Best-Sellers", sorted by catalog order ascending. The page size comes from limit, for
     * example limit 10 gives page-size "10", while the category and brand filters stay empty.
     */
    public void initBestSellerData(int limit, GetPathMaker path)
    {
        path.addElement("include-post-details", "false");
        path.addElement("include-products", "true");
        path.addElement("show-out-of-stock-products", "false");
        path.addElement("aggregate-by-parent-locationid", "-1");
        path.addElement("page-offset", "0");
        path.addElement("page-size", String.valueOf(limit));
        path.addElement("category-ids", "");
        path.addElement("product-tags", "Best-Sellers");
        path.addElement("brand-ids", "");
        path.addElement("sort-by-field", "catalog");
        path.addElement("sort-order", "asc");
        GetPathMaker.init().setAllUrlValues(path.getMap());

        getString(R.string.price);

        // APIHelper adds its default parameters to the path, and the resulting pathMaker is what
        // the request URL is built from.
        GetPathMaker pathMaker = APIHelper.getDefaultParam(getActivity(), path);

        // GET request to the location's product endpoint. The id comes from the "LocationID"
        // preference, so id 12 gives "locations/12/loc-products". The response is parsed into
        // ShowcaseProductsRes, and onPostExecute formats it only when both the response and its
        // resource are non-null.
        RestClient.get(getActivity()).new NetworkTask<Void, ShowcaseProductsRes>(ShowcaseProductsRes.class, Http.GET)
        {
            @Override
            protected void onPostExecute(ShowcaseProductsRes res)
            {
                super.onPostExecute(res);
                if (res != null && res.resource != null)
                {
                    res.formate(getActivity());

                }
            }
        }.run(APIConstants.getV3FrontApi("locations/" + SharedPreferenceUtil.getInt(getActivity(), "LocationID")
                + "/loc-products", pathMaker));
    }
}
