/*
 * Strips HTML anchor tags out of text, putting each tag's inner text in its place, and can mark
 * those spots as clickable links. getTextUrlSpan calls getLinkList to collect each matched anchor
 * as an HtmlLink. It then rewrites the string and stores where each inner text landed, and in a
 * second pass sets a TextUrlSpan over each stored range. isBlank is an unrelated check for null,
 * empty or whitespace-only text.
 */
package com.meltara.zh.sdk.baselib.utils.lang;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

    /**
     * Marks "keep the link's default color"; TextUrlSpan only overrides the paint color when given
     * another value.
     */
    public static final int DEFAULT_COLOR = 0;

    //匹配 <a href="...">...</a> 链接
    private static Pattern textLinkPattern = Pattern.compile("<a([^>]*?)href(\\s*)=(\\s*)['\"]([^'\"]*?)['\"]([^>]*?)>(.*?)</a>");

    /**
     * Matches the first run of non-quote characters lying between two quotes, so it must be
     * applied to text starting at the opening quote of the href value.
     */
    private static Pattern hrefPattern = Pattern.compile("(?<=['\"])([^'\"]*?)(?=['\"])");

    /**
     * Runs greedily from the first '>' to the last '<', so on "<a href='u'>Go</a>" it yields "Go".
     */
    private static Pattern textPattern = Pattern.compile("(?<=>)(.*)(?=[<])");


    public static CharSequence getTextUrlSpan(CharSequence text, boolean formatString, int htmlColor, String cmsId) {
        List<TextUtil.HtmlLink> linkList;
        linkList = getLinkList(text);
        if (linkList != null && linkList.size() != 0) {
            String sText = text.toString();

            for (TextUtil.HtmlLink link : linkList) {
                String html = link.getHtml(), href = link.getHref(), linkText = link.getText();
                if (!TextUtils.isEmpty(html) && !TextUtils.isEmpty(href) && !TextUtils.isEmpty(linkText)) {
                    // Searches the already-rewritten string, so earlier replacements have changed
                    // the text it looks in.
                    int index = sText.indexOf(html);
                    if (index >= 0) {
                        // Example: "See <a href='u'>Go</a>!" becomes "See Go!", and the link's
                        // index is 4.
                        sText = new StringBuilder(sText.substring(0, index)).append(linkText).append(sText.substring(index + html.length())).toString();
                        link.setIndex(index);
                    }
                }
            }
            if (formatString) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(sText);
                int index;
                for (TextUtil.HtmlLink link : linkList) {
                    index = link.getIndex();
                    // Links skipped above for an empty part or not being found keep index -1 and
                    // get no span.
                    if (index >= 0) {
                        ssb.setSpan(new TextUrlSpan(link.getHref(), htmlColor, cmsId), index, index + link.getText().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                return ssb;
            } else {
                // Tags are stripped but no spans are attached.
                return sText;
            }
        } else {
            // With no anchors the input comes back as the same object.
            return text;
        }
    }

    private static List<TextUtil.HtmlLink> getLinkList(CharSequence htmlStr) {
        List<TextUtil.HtmlLink> linkList = new ArrayList<>();
        if (!TextUtils.isEmpty(htmlStr)) {
            Matcher matcher = textLinkPattern.matcher(htmlStr);

            while (matcher.find()) {
                TextUtil.HtmlLink link = new TextUtil.HtmlLink();

                String str = matcher.group();
                link.setHtml(str);
                // start(4) is where the href value begins; subtracting start() makes it relative
                // to str, and the extra -1 steps back onto the opening quote. For "<a
                // href='u'>Go</a>" that gives 8, and the substring starting there yields "u". An
                // empty value yields an empty href, which getTextUrlSpan then skips.
                Matcher hrefMatcher = hrefPattern.matcher(str.substring(matcher.start(4) - matcher.start() - 1));

                if (hrefMatcher.find()) {
                    link.setHref(hrefMatcher.group());
                }
                Matcher tMatcher = textPattern.matcher(str);

                if (tMatcher.find()) {
                    link.setText(tMatcher.group());
                }
                linkList.add(link);
            }
        }
        return linkList;
    }


    /**
     * One matched anchor; index is set only once its inner text has replaced the tag.
     */
    static class HtmlLink {
        private String html;
        private String href;
        private String text;
        //文本中的位置
        private int index = -1;

        public String getHtml() {
            return html;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    static class TextUrlSpan extends URLSpan {

        private int color;

        private String messageId;

        public TextUrlSpan(String url, int color, String messageSId) {
            super(url);
            this.color = color;
            this.messageId = messageSId;
        }

        @Override
        public void onClick(View widget) {
            super.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // A color of 0 can never be applied, since it is the default marker.
            if (color != DEFAULT_COLOR) {
                ds.setColor(color);
            }

        }
    }

    /**
     * True for null, empty, or text made only of characters that getTrimmedLength trims away.
     */
    public static boolean isBlank(CharSequence text) {
        return TextUtils.isEmpty(text) || TextUtils.getTrimmedLength(text) == 0;
    }


}
