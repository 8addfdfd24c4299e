package keyboard;

/**
 * Listener of the dial pad (CallPhoneKeyboardView): the holder of the dial page whose input field
 * the keys act on.
 */
public interface GetSupplierClosure {
}
