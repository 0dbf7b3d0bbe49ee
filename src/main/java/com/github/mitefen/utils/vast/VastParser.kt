/*
 * Reads an ad document from a stream with Android's pull parser and fills a VASTData tree in one
 * forward pass. parse walks the events and pushes each start-tag name on a stack. It passes start
 * tags to onStartTag and end tags to onEndTag. onStartTag does the real work: it matches the tag
 * name against string constants and writes attributes or element text into the tree through its
 * lazy getters. Elements that belong to a creative are written into the last Creative in the list,
 * so a creative's start tag must come before its children. Parser and stream errors propagate to
 * the caller as XmlPullParserException or IOException.
 */
package com.github.mitefen.utils.vast

import android.util.Xml
import com.common.statistics.utils.L
import io.michaelrocks.paranoid.OooO0OO
import java.io.IOException
import java.io.InputStream
import java.util.Stack
import kotlin.jvm.JvmStatic
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class VastParser {
    companion object {
        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        fun parse(vastStr: InputStream?): VASTData? {
            val parser = Xml.newPullParser()
            // Turns off one parser feature, chosen by a string constant, before any input is read.
            parser.setFeature(OooO0OO.OooO00o(-82307528468396L), false)
            // The second argument is the input encoding, given as a string constant.
            parser.setInput(vastStr, OooO0OO.OooO00o(-82560931538860L))
            val vastData = VASTData()
            var eventType = parser.eventType
            var tag: String
            val tags = Stack<String>()
            // Loops until the end of the document. Only START_TAG and END_TAG events are handled,
            // and text and other events fall through untouched.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        tag = parser.name
                        L.log(OooO0OO.OooO00o(-82586701342636L) + tag)
                        tags.push(tag)
                        onStartTag(parser, vastData, tag)
                    }
                    XmlPullParser.END_TAG -> {
                        tag = parser.name
                        tags.pop()
                        L.log(OooO0OO.OooO00o(-82698370492332L)  + tag)
                        onEndTag(parser, vastData, tag)
                    }
                }

                // After a branch in onStartTag calls nextText, the parser already sits on that
                // element's END_TAG. This next() then moves past it, so the END_TAG branch never
                // runs for such elements: their names stay on the stack and onEndTag is not called
                // for them.
                eventType = parser.next()
            }
            // Logs the whole tree through the nested toString chain.
            L.log(vastData.toString())
            return vastData
        }

        /**
         * Only logs. The closing tag that matches the one constant is ignored, and every other
         * closing tag is logged with a prefix.
         */
        fun onEndTag(parser: XmlPullParser, vastData: VASTData, tag: String) {
            when (tag) {
                OooO0OO.OooO00o(-83789292185516L) -> {
                    // nothing to handle when this tag closes
                }
                else -> L.log(OooO0OO.OooO00o(-83810767021996L) + tag)
            }
        }

        @Throws(XmlPullParserException::class, IOException::class)
        fun onStartTag(parser: XmlPullParser, vastData: VASTData, tag: String) {
            when (tag) {
                OooO0OO.OooO00o(-82904528922540L) -> {
                    // A null namespace looks the attribute up by name alone. A missing attribute
                    // yields null, which is stored as is.
                    vastData.getAd().id = parser.getAttributeValue(null, OooO0OO.OooO00o(-83342615586732L))
                }
                OooO0OO.OooO00o(-83007608137644L) -> {
                    vastData.version = parser.getAttributeValue(null, OooO0OO.OooO00o(-83308255848364L))
                }
                OooO0OO.OooO00o(-83093507483564L) -> {
                    vastData.getAd().getInLine().impression = parser.nextText()
                }
                OooO0OO.OooO00o(-83273896109996L) -> {
                    vastData.getAd().getInLine().adTitle = parser.nextText()
                }
                OooO0OO.OooO00o(-82917413824428L) -> {
                    vastData.getAd().getInLine().description = parser.nextText()
                }
                OooO0OO.OooO00o(-83140752123820L) -> {
                    vastData.getAd().getInLine().adSystem = parser.nextText()
                }
                OooO0OO.OooO00o(-83179406829484L) -> {
                    val creatives = vastData.getAd().getInLine().getCreatives()
                    // Each start tag of this kind appends a new Creative, and that Creative
                    // becomes the target of every creative-level branch below until the next one
                    // is added.
                    val creative = VASTData.AdBean.InLine.Creatives.Creative()
                    creative.setId(parser.getAttributeValue(null, OooO0OO.OooO00o(-83355500488620L)))
                    creative.setSequence(parser.getAttributeValue(null, OooO0OO.OooO00o(-83368385390508L)))
                    creative.setAdId(parser.getAttributeValue(null, OooO0OO.OooO00o(-83389860226988L)))
                    creatives.creativeList.add(creative)
                }
                OooO0OO.OooO00o(-83029082974124L) -> {
                    vastData.getAd().getInLine().errors.add(parser.nextText())
                }
                OooO0OO.OooO00o(-83054852777900L) -> {
                    val creative = vastData.getAd().getInLine().getCreatives().creativeList
                    // Relies on a creative already having been added: with an empty list, size - 1
                    // is -1 and the lookup throws IndexOutOfBoundsException, which parse does not
                    // catch.
                    val linear = creative[creative.size - 1].getLinear()
                    linear.setDuration(parser.nextText())
                }
                OooO0OO.OooO00o(-82801449707436L) -> {
                    val creative = vastData.getAd().getInLine().getCreatives().creativeList
                    val linear = creative[creative.size - 1].getLinear()
                    // Assigns rather than appends, so if this element occurs again the later text
                    // replaces the earlier one.
                    linear.getVideoClicks().setClickTracking(parser.nextText())
                }
                OooO0OO.OooO00o(-83218061535148L) -> {
                    val creative = vastData.getAd().getInLine().getCreatives().creativeList
                    val linear = creative[creative.size - 1].getLinear()
                    val clickThrough = linear.getVideoClicks().getClickThrough()
                    // Reads the attribute before nextText, because nextText moves the parser off
                    // the start tag and the attribute is no longer available afterwards. The
                    // lookup passes a namespace constant instead of null.
                    clickThrough.id = parser.getAttributeValue(OooO0OO.OooO00o(-83428514932652L), OooO0OO.OooO00o(
                        -83432809899948L))
                    clickThrough.url = parser.nextText()
                }
                OooO0OO.OooO00o(-82968953431980L) -> {
                    val creative = vastData.getAd().getInLine().getCreatives().creativeList
                    val linear = creative[creative.size - 1].getLinear()
                    val trackings = linear.getTrackingEvents().trackings
                    // A new Tracking is created per element and added only after its url is read,
                    // so the list holds one fully filled entry per element, in document order.
                    val tracking = VASTData.AdBean.InLine.Creatives.Creative.Linear.TrackingEvents.Tracking()
                    tracking.setEvent(parser.getAttributeValue(OooO0OO.OooO00o(-83634673362860L), OooO0OO.OooO00o(
                        -83638968330156L)))
                    tracking.setUrl(parser.nextText())
                    trackings.add(tracking)
                }
                OooO0OO.OooO00o(-82861579249580L) -> {
                    val creative = vastData.getAd().getInLine().getCreatives().creativeList
                    val linear = creative[creative.size - 1].getLinear()
                    val mediaFiles = linear.getMediaFiles().files
                    val mediaFile = VASTData.AdBean.InLine.Creatives.Creative.Linear.MediaFiles.MediaFile()
                    // All six attributes are read while the parser is still on the start tag, and
                    // the url text is read last for the same reason as in the click-through
                    // branch.
                    mediaFile.setId(parser.getAttributeValue(OooO0OO.OooO00o(-83445694801836L), OooO0OO.OooO00o(-83449989769132L)))
                    mediaFile.setDelivery(parser.getAttributeValue(OooO0OO.OooO00o(-83475759572908L), OooO0OO.OooO00o(-83480054540204L)))
                    mediaFile.setType(parser.getAttributeValue(OooO0OO.OooO00o(-83510119311276L), OooO0OO.OooO00o(-83514414278572L)))
                    mediaFile.setWidth(parser.getAttributeValue(OooO0OO.OooO00o(-83535889115052L), OooO0OO.OooO00o(-83540184082348L)))
                    mediaFile.setHeight(parser.getAttributeValue(OooO0OO.OooO00o(-83578838788012L), OooO0OO.OooO00o(-83583133755308L)))
                    mediaFile.setBitrate(parser.getAttributeValue(OooO0OO.OooO00o(-83596018657196L), OooO0OO.OooO00o(-83600313624492L)))
                    mediaFile.setUrl(parser.nextText())
                    mediaFiles.add(mediaFile)
                }
                else -> L.log(OooO0OO.OooO00o(-83754932447148L) + tag)
            }
        }
    }
}
