/*
 * Inherits all behaviour from TextDetail and overrides only the reported message type, 50.
 */
package app.card;

public class ExtendedDetail extends TextDetail {

    @Override
    public int getMessageType() {
        return 50;
    }
}
