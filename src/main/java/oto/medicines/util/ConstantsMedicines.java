package oto.medicines.util;

/**
 * Keys of the extras and arguments passed between the medicines screens.
 */
public class ConstantsMedicines {
    public static final String K_IS_FREE = "is_free";
    public static final String K_MEDICINE_ITEM_KEY = "medicine_item_key";
    public static final String K_MEDICINE_ITEM_OBJECT = "medicine_item_object";
}
