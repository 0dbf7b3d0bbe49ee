/*
 * Reads a VAST XML stream with Android's pull parser and fills a single VASTData tree in one
 * forward pass. parse drives the event loop and hands every start tag to parseElement, which
 * matches the tag name and writes attributes or element text into the tree through the lazy
 * getters; end tags go to handleEndTag, which only logs. Creative-scoped elements are attached to
 * the last entry of the creative list, so they depend on a creative start tag having been seen
 * earlier in the stream. The finished tree is logged and returned, and parse or I/O errors
 * propagate as the declared exceptions.
 */
package com.common.statistics.utils.vast

import android.util.Xml
import com.common.statistics.utils.L
import com.common.statistics.utils.vast.VASTData.AdBean.InLine.Creatives.Creative
import com.common.statistics.utils.vast.VASTData.AdBean.InLine.Creatives.Creative.Linear
import com.common.statistics.utils.vast.VASTData.AdBean.InLine.Creatives.Creative.Linear.MediaFiles.MediaFile
import com.common.statistics.utils.vast.VASTData.AdBean.InLine.Creatives.Creative.Linear.Tracking.TrackingEvent
import com.common.statistics.utils.vast.VASTData.AdBean.InLine.Creatives.Creative.Linear.VideoClicks.ClickThrough
import io.michaelrocks.paranoid.OooO0O0_2
import java.io.IOException
import java.io.InputStream
import java.util.Stack
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class VastParser {
    companion object {

        /**
         * Creates a fresh VASTData on each call, so results are never shared between calls, and
         * loops event by event until END_DOCUMENT.
         */
        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        fun parse(`is`: InputStream?): VASTData? {
            val parser = Xml.newPullParser()
            // Pull parser features have to be set before input is attached, which is why this call
            // comes before setInput.
            parser.setFeature(OooO0O0_2.OooO00o(-65868896247829L), false)
            // The second argument is the input encoding that setInput uses to decode the stream.
            parser.setInput(`is`, OooO0O0_2.OooO00o(-65512413962261L))
            var eventType = parser.eventType
            val vastData = VASTData()
            var tagChain = Stack<String>()
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        val tagName = parser.name
                        L.log(OooO0O0_2.OooO00o(-65606903242773L) + tagName)
                        tagChain.push(tagName)
                        // parseElement may call nextText, which consumes the element's text and
                        // leaves the parser on that element's END_TAG; the parser.next() below
                        // then steps past it, so for text elements the END_TAG branch never runs.
                        parseElement(parser, vastData, tagName)
                    }


                    XmlPullParser.END_TAG -> {
                        val classname: String = parser.name
                        tagChain.pop()
                        L.log(OooO0O0_2.OooO00o(-65649852915733L) + classname)
                        handleEndTag(parser, vastData, classname)
                    }

                    else -> {

                    }
                }
                // Advances one event; a malformed document throws XmlPullParserException out of
                // parse, and the partly filled tree is lost.
                eventType = parser.next()
            }
            // Logs the whole tree through the recursive toString chain before returning it.
            L.log(vastData.toString())
            return vastData
        }

        /**
         * Makes no change to vastData: one tag name matches an empty branch and every other name
         * is only logged. It runs only for end tags the loop actually sees, which excludes
         * elements read with nextText.
         */
        fun handleEndTag(
            parser: XmlPullParser,
            vastData: VASTData,
            tagName: String
        ) {
            when (tagName) {
                OooO0O0_2.OooO00o(-62342728097813L) -> {

                }

                else -> {
                    L.log(OooO0O0_2.OooO00o(-62355612999701L) + tagName)
                }
            }
        }

        /**
         * Each branch writes one piece of the tree. Branches that call nextText need a text-only
         * element, since nextText throws XmlPullParserException if a child start tag appears
         * inside. Unknown tags are only logged, and their children are still visited because parse
         * keeps reading events.
         */
        @Throws(XmlPullParserException::class, IOException::class)
        fun parseElement(
            parser: XmlPullParser,
            data: VASTData,
            tagName: String
        ) {
            when (tagName) {
                OooO0O0_2.OooO00o(-62012015616021L) -> {
                    data.getAd().getInLine().description = parser.nextText()
                }

                OooO0O0_2.OooO00o(-61629763526677L) -> {
                    // A null namespace makes getAttributeValue match the attribute by name alone;
                    // it returns null if the attribute is absent.
                    data.version = parser.getAttributeValue(null, OooO0O0_2.OooO00o(-62411447574549L))
                }

                OooO0O0_2.OooO00o(-62007720648725L) -> {
                    // Overwrites id on the single shared AdBean, so with two ad elements only the
                    // last id survives.
                    data.getAd().id = parser.getAttributeValue(null, OooO0O0_2.OooO00o(-62514526789653L))
                }

                OooO0O0_2.OooO00o(-61754317578261L) -> {
                    data.getAd().getInLine().adSystem = parser.nextText()
                }

                OooO0O0_2.OooO00o(-61646943395861L) -> {
                    data.getAd().getInLine().impression = parser.nextText()
                }

                OooO0O0_2.OooO00o(-62445807312917L) -> {
                    data.getAd().getInLine().adTitle = parser.nextText()
                }

                OooO0O0_2.OooO00o(-61573928951829L) -> {
                    // Appends instead of assigning, so every error element is kept.
                    data.getAd().getInLine().errors.add(parser.nextText())
                }

                OooO0O0_2.OooO00o(-61732842741781L) -> {
                    // Each creative start tag adds a new Creative, which becomes the target of the
                    // creative-scoped branches below until another creative is added.
                    val creatives = data.getAd().getInLine().getCreatives()
                    val creative = Creative()
                    creative.setId2(parser.getAttributeValue(null, OooO0O0_2.OooO00o(-62518821756949L)))
                    creative.setSequence(parser.getAttributeValue(null,
                        OooO0O0_2.OooO00o(-62471577116693L)))
                    creative.setAdId(parser.getAttributeValue(null, OooO0O0_2.OooO00o(-62484462018581L)))
                    creatives.creativeList.add(creative)
                }

                // The following elements belong to the most recently added creative
                OooO0O0_2.OooO00o(-61599698755605L) -> {
                    // Requires at least one creative already in the list: with an empty list, size
                    // - 1 is -1 and get throws IndexOutOfBoundsException, which parse does not
                    // catch. The branches below share this requirement.
                    data.getAd().getInLine().getCreatives().creativeList.get(data.getAd().getInLine().getCreatives().creativeList.size - 1).getLinear().duration =
                        parser.nextText()

                }

                OooO0O0_2.OooO00o(-61831626989589L) -> {
                    val creativeList = data.getAd().getInLine().getCreatives().creativeList
                    val creative = creativeList.get(creativeList.size - 1)
                    val linear: Linear = creative.getLinear()
                    val videoClick = linear.getVideoClicks()
                    val clickThrough: ClickThrough = videoClick.getClickThrough()
                    // The attribute is read before nextText because attributes can only be read
                    // while the parser sits on the START_TAG, and nextText moves it to the
                    // END_TAG.
                    clickThrough.id =
                        parser.getAttributeValue(OooO0O0_2.OooO00o(-62600426135573L), OooO0O0_2.OooO00o(-62596131168277L))
                    clickThrough.url = parser.nextText()
                }

                OooO0O0_2.OooO00o(-61973360910357L) -> {
                    val creativeList = data.getAd().getInLine().getCreatives().creativeList
                    val creative = creativeList.get(creativeList.size - 1)
                    val linear = creative.getLinear()
                    val videoClick = linear.getVideoClicks()
                    // A later element of the same kind for the same creative replaces this value.
                    videoClick.clickTracking = parser.nextText()
                }

                OooO0O0_2.OooO00o(-62033490452501L) -> {
                    val creativeList = data.getAd().getInLine().getCreatives().creativeList
                    val creative: Creative = creativeList.get(creativeList.size - 1)
                    val linear: Linear = creative.getLinear()
                    val mediaFiles = linear.getMediaFiles()
                    val children = mediaFiles.mediaFiles
                    // All attributes are read first, while the parser is still on the START_TAG,
                    // and nextText comes last. For example, an element with only three of the six
                    // attributes gives a MediaFile with those three set, the other three null, and
                    // url holding the text exactly as read, including any whitespace.
                    val mediaFile = MediaFile()
                    mediaFile.setId3(
                        parser.getAttributeValue(OooO0O0_2.OooO00o(-62548886528021L), OooO0O0_2.OooO00o(-62544591560725L)))
                    mediaFile.setDelivery(
                        parser.getAttributeValue(OooO0O0_2.OooO00o(-62639080841237L), OooO0O0_2.OooO00o(-62651965743125L)))
                    mediaFile.setType(
                        parser.getAttributeValue(OooO0O0_2.OooO00o(-62604721102869L), OooO0O0_2.OooO00o(-62617606004757L)))
                    mediaFile.setWidth(
                        parser.getAttributeValue(OooO0O0_2.OooO00o(-62630490906645L), OooO0O0_2.OooO00o(-62162339471381L)))
                    mediaFile.setHeight(
                        parser.getAttributeValue(OooO0O0_2.OooO00o(-62123684765717L), OooO0O0_2.OooO00o(-62136569667605L)))
                    mediaFile.setBitrate(
                        parser.getAttributeValue(OooO0O0_2.OooO00o(-62140864634901L), OooO0O0_2.OooO00o(-62153749536789L)))
                    mediaFile.setUrl2(parser.nextText())
                    // The entry is added only after nextText returns, so an element whose text
                    // read throws adds nothing.
                    children.add(mediaFile)
                }

                OooO0O0_2.OooO00o(-62063555223573L) -> {
                    val creativeList = data.getAd().getInLine().getCreatives().creativeList
                    val creative = creativeList.get(creativeList.size - 1)
                    val linear = creative.getLinear()
                    val trackingEvents = linear.getTrackingEvents()
                    val tackingEvents = trackingEvents.trackingEvents
                    val trackingEvent = TrackingEvent()
                    trackingEvent.setEvent(parser.getAttributeValue(OooO0O0_2.OooO00o(-62256828751893L),
                        OooO0O0_2.OooO00o(-62252533784597L)))
                    // Follows the same order as the media file branch: the attribute first, then
                    // the text, then the add.
                    trackingEvent.setUrl3(parser.nextText())
                    tackingEvents.add(trackingEvent)
                }

                else -> {
                    // Unmatched tags are only logged; nothing is stored for them.
                    L.log(OooO0O0_2.OooO00o(-62377087836181L) + tagName)
                }

            }
        }
    }


}
