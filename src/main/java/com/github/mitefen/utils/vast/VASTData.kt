/*
 * Holds one parsed ad document as a tree of nested Serializable beans: VASTData owns one AdBean,
 * which owns an InLine, which owns Creatives; each Creative owns a Linear, and a Linear owns
 * VideoClicks, TrackingEvents and MediaFiles. Each single-child link is filled lazily by a getter
 * that creates an empty node the first time it is read. A caller can therefore walk down a path
 * without null checks, and the walk itself builds the path. Repeated children are kept in mutable
 * lists that callers append to directly. Each node's toString joins string constants with its
 * fields and its children's toString output, so printing the root prints the whole tree.
 */
package com.github.mitefen.utils.vast

import io.michaelrocks.paranoid.OooO0OO
import java.io.Serializable

class VASTData : Serializable {

    /**
     * Stays null until read through getAd. setAd can replace it or set it back to null, and the
     * next getAd then builds a fresh, empty AdBean.
     */
    private var ad: AdBean? = null
    
    /**
     * Set by the parser from an attribute of the current element. It stays null if that attribute
     * is missing.
     */
    var version: String? = null

    // created on first access
    fun getAd(): AdBean {
        if (ad == null) {
            ad = AdBean()
        }
        // The !! cannot fail here, because the branch above has just assigned a non-null value
        // when the field was empty.
        return ad!!
    }

    /**
     * Passing null is allowed and only drops the current node. Nothing else is cleared.
     */
    fun setAd(ad: AdBean?) {
        this.ad = ad
    }

    /**
     * Reads the ad field, not getAd, so printing never creates an AdBean. A null version or ad
     * appears as the text "null" instead of failing.
     */
    override fun toString(): String {
        return OooO0OO.OooO00o(-81860851869612L) + version +
                OooO0OO.OooO00o(-81942456248236L) + ad + "}"
    }

    /**
     * Holds one ad: an id and a lazily created InLine. The parser reuses the single AdBean from
     * getAd for the whole document, so a later ad element overwrites id rather than adding a
     * second entry.
     */
    class AdBean : Serializable {
        var id: String? = null
        /**
         * Null until getInLine is called; setInLine(null) makes the next getInLine build a new
         * empty InLine.
         */
        private var inLine: InLine? = null

        fun getInLine(): InLine {
            if (inLine == null) {
                inLine = InLine()
            }
            return inLine!!
        }

        fun setInLine(inLine: InLine?) {
            this.inLine = inLine
        }

        /**
         * Uses the inLine field directly, so an InLine that was never requested prints as null.
         */
        override fun toString(): String {
            return OooO0OO.OooO00o(-80649671092140L) + id +
                    OooO0OO.OooO00o(-80701210699692L) + inLine + "}"
        }

        /**
         * The text fields hold the text of single elements and are plain assignments. If the
         * parser meets the same element twice, for example two impressions, only the second value
         * is kept. errors instead keeps every occurrence.
         */
        class InLine : Serializable {
            var impression: String? = null
            var adSystem: String? = null
            var adTitle: String? = null
            var description: String? = null
            private var creatives: Creatives? = null

            /**
             * Starts as an empty list, so callers can append at once. Because it is a public var,
             * the list object itself can still be swapped out. The parser appends one entry per
             * matching element, so two such elements give a list of size 2.
             */
            var errors: MutableList<String> = ArrayList()

            fun getCreatives(): Creatives {
                if (creatives == null) {
                    creatives = Creatives()
                }
                return creatives!!
            }

            fun setCreatives(creatives: Creatives?) {
                this.creatives = creatives
            }

            /**
             * The errors list prints through List.toString, for example [a, b]; the creatives
             * field is read directly and prints as null if never created.
             */
            override fun toString(): String {
                return OooO0OO.OooO00o(-84081349961644L) + adSystem +
                        OooO0OO.OooO00o(-84158659372972L) + adTitle +
                        OooO0OO.OooO00o(-84214493947820L) + description +
                        OooO0OO.OooO00o(-84287508391852L) + impression +
                        OooO0OO.OooO00o(-84356227868588L) + creatives +
                        OooO0OO.OooO00o(-84416357410732L) + errors + "}"
            }

            /**
             * creativeList is a val, so the list object is fixed and callers change it in place.
             * The parser treats the last element as the creative it is currently filling, so order
             * of insertion matters.
             */
            class Creatives : Serializable {
                val creativeList: MutableList<Creative> =
                    ArrayList()

                override fun toString(): String {
                    return OooO0OO.OooO00o(-80546591877036L) + creativeList + "}"
                }

                /**
                 * id, sequence and adId have setters but no getters, so outside this class they
                 * show up only through toString. linear is the only child node and is created
                 * lazily.
                 */
                class Creative : Serializable {
                    private var id: String? = null
                    private var sequence: String? = null
                    private var adId: String? = null
                    private var linear: Linear? = null

                    /**
                     * Never returns null: the first call stores a new empty Linear, and later
                     * calls return that same instance.
                     */
                    fun getLinear(): Linear {
                        if (linear == null) {
                            linear = Linear()
                        }
                        return linear!!
                    }

                    fun setSequence(sequence: String?) {
                        this.sequence = sequence
                    }

                    fun setId(id: String?) {
                        this.id = id
                    }

                    fun setAdId(adId: String?) {
                        this.adId = adId
                    }

                    /**
                     * Prints the linear field directly, so a Creative whose Linear was never
                     * requested shows null.
                     */
                    override fun toString(): String {
                        return OooO0OO.OooO00o(-82097075070892L) + id +
                                OooO0OO.OooO00o(-82157204613036L) + sequence +
                                OooO0OO.OooO00o(-82200154285996L) + adId +
                                OooO0OO.OooO00o(-82260283828140L) + linear + "}"
                    }

                    /**
                     * Its three child containers are each created on the first call to their
                     * getter. duration has only a setter and stays the raw text from the document,
                     * with no conversion to a time value.
                     */
                    class Linear : Serializable {
                        private var duration: String? = null
                        private var trackingEvents: TrackingEvents? = null

                        private var videoClicks: VideoClicks? = null

                        private var mediaFiles: MediaFiles? = null

                        fun getMediaFiles(): MediaFiles {
                            if (mediaFiles == null) {
                                mediaFiles = MediaFiles()
                            }
                            return mediaFiles!!
                        }

                        fun getTrackingEvents(): TrackingEvents {
                            if (trackingEvents == null) {
                                trackingEvents = TrackingEvents()
                            }
                            return trackingEvents!!
                        }

                        fun getVideoClicks(): VideoClicks {
                            if (videoClicks == null) {
                                videoClicks = VideoClicks()
                            }
                            return videoClicks!!
                        }

                        fun setDuration(duration: String?) {
                            this.duration = duration
                        }

                        /**
                         * Fields are read directly, so any child that was never requested prints
                         * as null, not as an empty object.
                         */
                        override fun toString(): String {
                            return OooO0OO.OooO00o(-80748455339948L) + duration +
                                    OooO0OO.OooO00o(-80825764751276L) + videoClicks +
                                    OooO0OO.OooO00o(-80894484228012L) + mediaFiles +
                                    OooO0OO.OooO00o(-80954613770156L) + trackingEvents + "}"
                        }

                        /**
                         * Keeps one ClickThrough, created lazily, and one click-tracking string.
                         * Setting the string again replaces the earlier value instead of
                         * collecting several.
                         */
                        class VideoClicks : Serializable {
                            private var clickThrough: ClickThrough? = null

                            private var clickTracking: String? = null

                            /**
                             * Never returns null, and repeated calls share one ClickThrough, so
                             * the parser fills the same object on each call.
                             */
                            fun getClickThrough(): ClickThrough {
                                if (clickThrough == null) {
                                    clickThrough = ClickThrough()
                                }
                                return clickThrough!!
                            }

                            fun getClickTracking(): String? {
                                return clickTracking
                            }

                            fun setClickTracking(clickTracking: String?) {
                                this.clickTracking = clickTracking
                            }

                            override fun toString(): String {
                                return OooO0OO.OooO00o(-83845126760364L) + clickThrough +
                                        OooO0OO.OooO00o(-83956795910060L) + clickTracking +
                                        OooO0OO.OooO00o(-84034105321388L)
                            }

                            /**
                             * Both fields are public vars. id comes from an attribute and url from
                             * the element text, and either can be null if the source had none.
                             */
                            class ClickThrough : Serializable {
                                var id: String? = null
                                var url: String? = null
                                override fun toString(): String {
                                    return OooO0OO.OooO00o(-81732002850732L) + id +
                                            OooO0OO.OooO00o(-81809312262060L) + url + OooO0OO.OooO00o(-81847966967724L)
                                }
                            }
                        }

                        /**
                         * The trackings list is a fixed val, and entries stay in the order the
                         * parser appends them, which is document order.
                         */
                        class TrackingEvents : Serializable {
                            val trackings: MutableList<Tracking> = ArrayList()

                            override fun toString(): String {
                                return OooO0OO.OooO00o(-81461419911084L) + trackings + "}"
                            }

                            /**
                             * Plain holder for one tracking entry. event comes from an attribute
                             * and may be null if that attribute is absent, and url holds the
                             * element text.
                             */
                            class Tracking : Serializable {
                                private var event: String? =
                                    null
                                private var url: String? =
                                    null

                                fun getEvent(): String? {
                                    return event
                                }

                                fun getUrl(): String? {
                                    return url
                                }

                                fun setEvent(event: String?) {
                                    this.event = event
                                }

                                fun setUrl(url: String?) {
                                    this.url = url
                                }

                                override fun toString(): String {
                                    return OooO0OO.OooO00o(-81972521019308L) + event +
                                            OooO0OO.OooO00o(-82045535463340L) + url +
                                            OooO0OO.OooO00o(-82084190169004L)
                                }
                            }
                        }

                        /**
                         * files is a fixed val list that callers append to. Its order follows the
                         * order of insertion.
                         */
                        class MediaFiles : Serializable {
                            val files: MutableList<MediaFile> = ArrayList()

                            override fun toString(): String {
                                return OooO0OO.OooO00o(-81633218602924L) + files + "}"
                            }

                            /**
                             * Every attribute is kept as a raw string, so width, height and
                             * bitrate are not checked or turned into numbers. Only url can be read
                             * back through a getter.
                             */
                            class MediaFile : Serializable {
                                private var height: String? =
                                    null
                                private var bitrate: String? =
                                    null
                                private var id: String? =
                                    null
                                private var delivery: String? =
                                    null
                                private var type: String? =
                                    null
                                private var width: String? =
                                    null
                                private var url: String? =
                                    null

                                fun getUrl(): String? {
                                    return url
                                }

                                fun setBitrate(bitrate: String?) {
                                    this.bitrate = bitrate
                                }

                                fun setWidth(width: String?) {
                                    this.width = width
                                }

                                fun setType(type: String?) {
                                    this.type = type
                                }

                                fun setHeight(height: String?) {
                                    this.height = height
                                }

                                fun setUrl(url: String?) {
                                    this.url = url
                                }

                                fun setId(id: String?) {
                                    this.id = id
                                }

                                fun setDelivery(delivery: String?) {
                                    this.delivery = delivery
                                }

                                /**
                                 * Null fields print as the text "null", so a missing attribute is
                                 * visible in the output rather than causing an error.
                                 */
                                override fun toString(): String {
                                    return (OooO0OO.OooO00o(-81031923181484L) + height +
                                            OooO0OO.OooO00o(-81096347690924L) + bitrate +
                                            OooO0OO.OooO00o(-81152182265772L) + id +
                                            OooO0OO.OooO00o(-81199426906028L) + delivery +
                                            OooO0OO.OooO00o(-81250966513580L) + type +
                                            OooO0OO.OooO00o(-81293916186540L) + width +
                                            OooO0OO.OooO00o(-81354045728684L) + url +
                                            OooO0OO.OooO00o(-81414175270828L))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
