/*
 * Declares the operations the benefits list view calls on its presenter beyond the inherited
 * ICardViewAdapterPresenter contract: category selection, benefits type, user points, item taps,
 * favorites and the category list.
 */
package oto.benefits.ui.list;

import android.support.annotation.NonNull;

import java.util.List;

import oto.benefits.adapters.cardviews.ICardViewAdapterPresenter;
import oto.benefits.data.models.Benefits;
import oto.benefits.data.models.Category;

public interface IBenefitsListPresenter extends ICardViewAdapterPresenter
{
    void onCategorySelected(String categoryName);

    void updateUser();

    void setCurrentBenefitsType(@NonNull int benefitsType);

    int getCurrentBenefitsType();

    void onClickBenefitsItem(Benefits item);

    void getFavorites();

    List<Category> getCategoryContent();
}
