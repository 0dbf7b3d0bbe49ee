/*
 * Holds the result of parsing one VAST ad document as a tree of Serializable objects: VASTData
 * owns one AdBean, which owns one InLine, whose Creatives list holds Creative entries, each with a
 * Linear carrying media files, tracking events and click data. Single child objects sit in private
 * nullable fields and are handed out by getters that create an empty instance on first access, so
 * a writer can go straight to a deep field without null checks. Lists start empty and are only
 * appended to. Each toString prints its own fields and then recurses into its children, reading
 * the private fields directly so children never fetched print as null.
 */
package com.common.statistics.utils.vast

import io.michaelrocks.paranoid.OooO0O0_2
import java.io.Serializable

/**
 * Root of the tree; it implements Serializable, and so does every nested node, while the remaining
 * fields are strings and ArrayLists, so the whole graph can go through Java serialization.
 */
class VASTData : Serializable {
    /**
     * Kept private and nullable so getAd can create it lazily; setAd(null) clears it, and the next
     * getAd call then returns a fresh, empty AdBean.
     */
    private var ad: AdBean? = null
    /**
     * Filled by VastParser from a start-tag attribute; it stays null when that attribute is
     * missing, because getAttributeValue returns null in that case.
     */
    var version: String? = null

    /**
     * Returns the stored AdBean or creates and stores one, so repeated calls yield the same
     * instance and every parser write lands on one shared object; the !! holds because the field
     * was assigned just above when it was null.
     */
    fun getAd(): AdBean {
        if (ad == null) {
            ad = AdBean()
        }
        return ad!!
    }

    fun setAd(ad: AdBean?) {
        this.ad = ad
    }

    /**
     * Uses the field rather than getAd, so printing a VASTData whose ad was never fetched shows
     * null instead of creating an AdBean; a null version also prints as the text null.
     */
    override fun toString(): String {
        return OooO0O0_2.OooO00o(-65353500172309L) + version +
                OooO0O0_2.OooO00o(-64893938671637L) + ad +
                "}"
    }

    /**
     * One ad per document in this model, because VASTData holds a single AdBean: if the stream has
     * two ad elements, the parser writes both ids to this one instance and the second id wins.
     */
    class AdBean : Serializable {
        var id: String? = null
        private var inLine: InLine? = null
        /**
         * Same lazy pattern as getAd: the first caller creates the InLine, and later callers share
         * it.
         */
        fun getInLine(): InLine {
            if (inLine == null) {
                inLine = InLine()
            }
            return inLine!!
        }

        fun setInLine(inLine: InLine?) {
            this.inLine = inLine
        }

        override fun toString(): String {
            return OooO0O0_2.OooO00o(-64142319394837L) + id +
                    OooO0O0_2.OooO00o(-64193859002389L) + inLine +
                    "}"
        }

        /**
         * Text fields here are filled from element text, and each one keeps only the last value
         * written, so a repeated description replaces the earlier one.
         */
        class InLine : Serializable {
            var adSystem: String? = null
                set(adSystem) {
                    field = adSystem
                }
            var adTitle: String? = null
                set(adTitle) {
                    field = adTitle
                }
            var description: String? = null
            private var creatives: Creatives? = null
            var impression: String? = null
            /**
             * The only repeatable text field in InLine: each matching element appends one entry,
             * so two such elements give a list of size 2 in document order.
             */
            var errors: MutableList<String> = ArrayList()


            /**
             * Lazily creates the Creatives holder; the parser calls this on every creative-scoped
             * tag, so the holder exists from the first such tag onward.
             */
            fun getCreatives(): Creatives {
                if (creatives == null) {
                    creatives = Creatives()
                }
                return creatives!!
            }

            fun setCreatives(creatives: Creatives?) {
                this.creatives = creatives
            }

            override fun toString(): String {
                return OooO0O0_2.OooO00o(-63184541687829L) + adSystem +
                        OooO0O0_2.OooO00o(-62780814762005L) + adTitle +
                        OooO0O0_2.OooO00o(-62759339925525L) + description +
                        OooO0O0_2.OooO00o(-62840944304149L) + impression +
                        OooO0O0_2.OooO00o(-62909663780885L) + creatives +
                        OooO0O0_2.OooO00o(-63519549136917L) + errors +
                        "}"
            }

            /**
             * The parser treats the last entry of creativeList as the current creative, so list
             * order is the order in which creative start tags appeared in the stream.
             */
            class Creatives : Serializable {
                /**
                 * The reference never changes because it is a val; entries are only added through
                 * the list itself.
                 */
                val creativeList: MutableList<Creative> = ArrayList()

                /**
                 * sequence, id and adId have setters but no getters, so their values can only be
                 * read back through toString.
                 */
                class Creative : Serializable {
                    private var sequence: String? = null
                    private var id: String? = null
                    private var adId: String? = null
                    private var linear: Linear? = null
                    // The first creative-scoped element that reaches a creative creates its
                    // Linear, and later elements for the same creative reuse it.
                    fun getLinear(): Linear {
                        if (linear == null) {
                            linear = Linear()
                        }
                        return linear!!
                    }

                    fun setSequence(sequence: String?) {
                        this.sequence = sequence
                    }

                    fun setId2(id: String?) {
                        this.id = id
                    }

                    fun setAdId(adId: String?) {
                        this.adId = adId
                    }

                    override fun toString(): String {
                        return OooO0O0_2.OooO00o(-65117276971029L) + id +
                                OooO0O0_2.OooO00o(-65108687036437L) + sequence +
                                OooO0O0_2.OooO00o(-65701392523285L) + adId +
                                OooO0O0_2.OooO00o(-65830241542165L) + linear +
                                "}"
                    }

                    // duration is stored as the raw element text and is not converted to a time
                    // value; videoClicks, mediaFiles and trackingEvents use the same
                    // create-on-first-get pattern as the rest of the tree.
                    class Linear : Serializable {
                        var duration: String? = null
                        private var videoClicks: VideoClicks? = null
                        private var mediaFiles: MediaFiles? = null
                        private var trackingEvents: Tracking? = null
                        fun getMediaFiles(): MediaFiles {
                            if (mediaFiles == null) {
                                mediaFiles = MediaFiles()
                            }
                            return mediaFiles!!
                        }

                        fun getTrackingEvents(): Tracking {
                            if (trackingEvents == null) {
                                trackingEvents = Tracking()
                            }
                            return trackingEvents!!
                        }

                        fun getVideoClicks(): VideoClicks {
                            if (videoClicks == null) {
                                videoClicks = VideoClicks()
                            }
                            return videoClicks!!
                        }

                        /**
                         * Children that were never fetched through their getters print as null
                         * here, not as empty objects.
                         */
                        override fun toString(): String {
                            return OooO0O0_2.OooO00o(-64318413053973L) + duration +
                                    OooO0O0_2.OooO00o(-63777247174677L) + videoClicks +
                                    OooO0O0_2.OooO00o(-63845966651413L) + mediaFiles +
                                    OooO0O0_2.OooO00o(-63974815670293L) + trackingEvents +
                                    "}"
                        }

                        /**
                         * Its list field is also named trackingEvents, like the Linear field that
                         * holds this Tracking object; here it is the list of individual events in
                         * document order.
                         */
                        class Tracking : Serializable {
                            val trackingEvents: MutableList<TrackingEvent> = ArrayList()

                            override fun toString(): String {
                                return OooO0O0_2.OooO00o(-64412902334485L) + trackingEvents +
                                        "}"
                            }

                            /**
                             * Pairs one event attribute with the URL taken from the element text;
                             * both stay null until the parser sets them.
                             */
                            class TrackingEvent : Serializable {
                                private var event: String? = null
                                fun getEvent(): String? {
                                    return event
                                }

                                fun setEvent(event: String?) {
                                    this.event = event
                                }

                                private var url: String? = null
                                fun getUrl3(): String? {
                                    return url
                                }

                                fun setUrl3(url: String?) {
                                    this.url = url
                                }

                                override fun toString(): String {
                                    return OooO0O0_2.OooO00o(-64984132984853L) + event +
                                            OooO0O0_2.OooO00o(-65065737363477L) + url +
                                            OooO0O0_2.OooO00o(-65027082657813L)
                                }
                            }
                        }

                        /**
                         * Holds one lazily created ClickThrough and a single clickTracking string;
                         * a second click-tracking element replaces the earlier value rather than
                         * adding to it.
                         */
                        class VideoClicks : Serializable {
                            private var clickThrough: ClickThrough? = null
                            fun getClickThrough(): ClickThrough {
                                if (clickThrough == null) {
                                    clickThrough = ClickThrough()
                                }
                                return clickThrough!!
                            }

                            var clickTracking: String? = null

                            override fun toString(): String {
                                return OooO0O0_2.OooO00o(-63008448028693L) + clickThrough +
                                        OooO0O0_2.OooO00o(-63120117178389L) + clickTracking +
                                        OooO0O0_2.OooO00o(-63197426589717L)
                            }

                            /**
                             * id comes from an attribute of the element and url from its text
                             * content, both set by the same parser branch.
                             */
                            class ClickThrough : Serializable {
                                var id: String? = null
                                var url: String? = null

                                override fun toString(): String {
                                    return OooO0O0_2.OooO00o(-65224651153429L) + id +
                                            OooO0O0_2.OooO00o(-65301960564757L) + url +
                                            OooO0O0_2.OooO00o(-65417924681749L)
                                }
                            }
                        }

                        /**
                         * Holds the media file list; each matching element in the stream adds one
                         * MediaFile, in document order.
                         */
                        class MediaFiles : Serializable {
                            val mediaFiles: MutableList<MediaFile> = ArrayList()
                            override fun toString(): String {
                                return OooO0O0_2.OooO00o(-65203176316949L) + mediaFiles +
                                        "}"
                            }

                            /**
                             * width, height and bitrate are kept as the attribute strings without
                             * numeric parsing, so 1280 stays the text "1280" and a missing
                             * attribute leaves null; url comes from the element text.
                             */
                            class MediaFile : Serializable {
                                private var id: String? = null
                                private var delivery: String? = null
                                private var height: String? = null
                                private var type: String? = null
                                private var width: String? = null
                                private var bitrate: String? = null

                                private var url: String? = null
                                fun getUrl2(): String? {
                                    return url
                                }

                                fun setUrl2(url: String?) {
                                    this.url = url
                                }

                                fun setId3(id: String?) {
                                    this.id = id
                                }

                                fun setDelivery(delivery: String?) {
                                    this.delivery = delivery
                                }

                                fun setHeight(height: String?) {
                                    this.height = height
                                }

                                fun setType(type: String?) {
                                    this.type = type
                                }

                                fun setWidth(width: String?) {
                                    this.width = width
                                }

                                fun setBitrate(bitrate: String?) {
                                    this.bitrate = bitrate
                                }

                                override fun toString(): String {
                                    return OooO0O0_2.OooO00o(-63983405604885L) + height +
                                            OooO0O0_2.OooO00o(-64657715470357L) + bitrate +
                                            OooO0O0_2.OooO00o(-64722139979797L) + id +
                                            OooO0O0_2.OooO00o(-64692075208725L) + delivery +
                                            OooO0O0_2.OooO00o(-64743614816277L) + type +
                                            OooO0O0_2.OooO00o(-64855283965973L) + width +
                                            OooO0O0_2.OooO00o(-64365657694229L) + url +
                                            OooO0O0_2.OooO00o(-64425787236373L)
                                }
                            }
                        }
                    }
                }

                /**
                 * Prints the list through its own toString, which calls each Creative's toString
                 * in turn.
                 */
                override fun toString(): String {
                    return OooO0O0_2.OooO00o(-64107959656469L) + creativeList +
                            "}"
                }
            }
        }
    }
}
