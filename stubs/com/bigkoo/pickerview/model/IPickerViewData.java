/*
 * Stand-in for Android-PickerView's model.IPickerViewData (com.bigkoo.pickerview.model),
 * which is not served: the text a picker shows for an item.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
