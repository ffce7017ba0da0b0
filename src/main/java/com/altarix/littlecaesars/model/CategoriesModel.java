/*
 * Front API response holding a list of categories, each able to carry a list of child categories
 * one level deep. Both types implement Parcelable so they can be passed between Android components
 * in Intents or Bundles. Each parcel constructor must read fields in exactly the order its
 * writeToParcel writes them. The child list goes out with writeTypedList and comes back through
 * createTypedArrayList using ChildCategories.CREATOR.
 */
package com.altarix.littlecaesars.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CategoriesModel extends BaseFrontApiModel {
    public List<Categories> resource;

    public static class Categories implements Parcelable {
        public String categoryName;
        public String categoryCode;
        public int level;
        public List<ChildCategories> childCategories;

        /**
         * With this constructor, level stays 0 and childCategories stays null.
         */
        public Categories(String categoryName, String categoryCode) {
            this.categoryName = categoryName;
            this.categoryCode = categoryCode;
        }

        public Categories(String categoryName, String categoryCode, List<ChildCategories> childCategories) {
            this.categoryName = categoryName;
            this.categoryCode = categoryCode;
            this.childCategories = childCategories;
        }

        /**
         * Reads name, code, level and then children, the same order writeToParcel uses; changing
         * the order on one side only mixes up the values read back.
         */
        protected Categories(Parcel in) {
            categoryName = in.readString();
            categoryCode = in.readString();
            level = in.readInt();
            // A null list written by writeTypedList is read back as null, and an empty one as an
            // empty list.
            childCategories = in.createTypedArrayList(ChildCategories.CREATOR);
        }

        public static final Creator<Categories> CREATOR = new Creator<Categories>() {
            @Override
            public Categories createFromParcel(Parcel in) {
                return new Categories(in);
            }

            @Override
            public Categories[] newArray(int size) {
                return new Categories[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 declares that the parcel holds no file descriptors or other special objects.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(categoryName);
            parcel.writeString(categoryCode);
            parcel.writeInt(level);
            parcel.writeTypedList(childCategories);
        }

        /**
         * Carries no child list of its own, so the category tree stops at two levels.
         */
        public static class ChildCategories implements Parcelable {
            public String categoryName;
            public String categoryCode;
            public int level;


            public ChildCategories(String categoryName, String categoryCode) {
                this.categoryName = categoryName;
                this.categoryCode = categoryCode;
            }

            /**
             * Reads the same three fields, in the order writeToParcel below writes them.
             */
            protected ChildCategories(Parcel in) {
                categoryName = in.readString();
                categoryCode = in.readString();
                level = in.readInt();
            }

            public static final Creator<ChildCategories> CREATOR = new Creator<ChildCategories>() {
                @Override
                public ChildCategories createFromParcel(Parcel in) {
                    return new ChildCategories(in);
                }

                @Override
                public ChildCategories[] newArray(int size) {
                    return new ChildCategories[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(categoryName);
                parcel.writeString(categoryCode);
                parcel.writeInt(level);
            }
        }
    }
}
