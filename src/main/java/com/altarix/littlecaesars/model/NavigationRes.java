/*
 * Holds a navigation response as a list of NavResource entries, each with a tree of Navigations
 * children, and makes both types Parcelable so they can travel in Android Parcels. Each Parcel
 * constructor reads fields in exactly the order its writeToParcel writes them. Children are
 * written with writeTypedList and rebuilt with createTypedArrayList through the Navigations
 * CREATOR, so a whole subtree round-trips recursively. Adding, removing or reordering a field
 * needs the same change in both methods.
 */
package com.altarix.littlecaesars.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NavigationRes extends BaseFrontApiModel {
    /**
     * Not itself Parcelable; only the element types are.
     */
    public ArrayList<NavResource> resource;

    public static class Navigations implements Parcelable {

        public int id;
        public int sequence;
        public int itemType;
        public int openNewWindow;
        public int noOfColumns;
        public int level;
        public String itemName;
        public String itemvalue;
        public String cssClass;
        public String image;
        public List<Navigations> childNavigationItems;

        /**
         * Leaves every field at its default, for building items outside a Parcel.
         */
        public Navigations() {
        }

        /**
         * Reads six ints, then four strings, then the child list; it must mirror writeToParcel
         * field by field or later values shift into the wrong fields.
         */
        protected Navigations(Parcel in) {
            id = in.readInt();
            sequence = in.readInt();
            itemType = in.readInt();
            openNewWindow = in.readInt();
            noOfColumns = in.readInt();
            level = in.readInt();
            itemName = in.readString();
            itemvalue = in.readString();
            cssClass = in.readString();
            image = in.readString();
            // Recurses: each child is rebuilt by this same CREATOR, and a list written as null
            // comes back as null.
            childNavigationItems = in.createTypedArrayList(Navigations.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(sequence);
            dest.writeInt(itemType);
            dest.writeInt(openNewWindow);
            dest.writeInt(noOfColumns);
            dest.writeInt(level);
            dest.writeString(itemName);
            dest.writeString(itemvalue);
            dest.writeString(cssClass);
            dest.writeString(image);
            dest.writeTypedList(childNavigationItems);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so zero is returned.
            return 0;
        }

        /**
         * Required by the Parcelable contract; Parcel readers use it to rebuild single instances
         * and arrays.
         */
        public static final Creator<Navigations> CREATOR = new Creator<Navigations>() {
            @Override
            public Navigations createFromParcel(Parcel in) {
                return new Navigations(in);
            }

            @Override
            public Navigations[] newArray(int size) {
                return new Navigations[size];
            }
        };
    }

    public static class NavResource implements Parcelable {

        public int level;
        public int isMainCategory;
        public String categoryName;
        public String categoryCode;
        public String childCategoriesId;
        public String parentCategoryId;
        public String lineage;
        public String minCommissionPerc;
        public boolean isProductType;
        public int navigationId;
        public int isActive;
        public int isDynamic;
        public String referenceCode;
        public String template;
        public String channel;
        public String navigationType;
        public String name;
        public String scheduleTime;
        public List<Navigations> childNavigations;

        /**
         * No other constructor is declared, so the class has no default constructor; the read
         * order matches writeToParcel below.
         */
        protected NavResource(Parcel in) {
            level = in.readInt();
            isMainCategory = in.readInt();
            categoryName = in.readString();
            categoryCode = in.readString();
            childCategoriesId = in.readString();
            parentCategoryId = in.readString();
            lineage = in.readString();
            minCommissionPerc = in.readString();
            // The boolean travels as one byte: it is written as 1 or 0, and any non-zero byte
            // reads back as true.
            isProductType = in.readByte() != 0;
            navigationId = in.readInt();
            isActive = in.readInt();
            isDynamic = in.readInt();
            referenceCode = in.readString();
            template = in.readString();
            channel = in.readString();
            navigationType = in.readString();
            name = in.readString();
            scheduleTime = in.readString();
            // Children use the Navigations CREATOR, not this class's, because they are Navigations
            // items.
            childNavigations = in.createTypedArrayList(Navigations.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(level);
            dest.writeInt(isMainCategory);
            dest.writeString(categoryName);
            dest.writeString(categoryCode);
            dest.writeString(childCategoriesId);
            dest.writeString(parentCategoryId);
            dest.writeString(lineage);
            dest.writeString(minCommissionPerc);
            dest.writeByte((byte) (isProductType ? 1 : 0));
            dest.writeInt(navigationId);
            dest.writeInt(isActive);
            dest.writeInt(isDynamic);
            dest.writeString(referenceCode);
            dest.writeString(template);
            dest.writeString(channel);
            dest.writeString(navigationType);
            dest.writeString(name);
            dest.writeString(scheduleTime);
            dest.writeTypedList(childNavigations);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<NavResource> CREATOR = new Creator<NavResource>() {
            @Override
            public NavResource createFromParcel(Parcel in) {
                return new NavResource(in);
            }

            @Override
            public NavResource[] newArray(int size) {
                return new NavResource[size];
            }
        };

        @Override
        public String toString() {
            // Shows the entry by its category name only, and returns null when categoryName is
            // unset.
            return categoryName;
        }
    }
}
