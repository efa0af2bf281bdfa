/*
 * Maps a SOAP response envelope onto Kotlin objects with the Simple XML framework. The envelope
 * holds one Body, and the Body holds four optional operation responses, each carrying a single
 * string in its "return" element. Only the response elements that appear in the Body are filled;
 * the absent ones stay null.
 */
package com.renravik.drivers.dorretro.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

/**
 * With strict set to false, elements not mapped here, such as a SOAP Header, are skipped instead
 * of failing the read.
 */
@Root(name = "S:Envelope", strict = false)
@NamespaceList(
    Namespace(prefix = "S", reference = "http://schemas.xmlsoap.org/soap/envelope/")

)
/**
 * Each element is annotated on both the constructor parameter and the getter so Simple XML can
 * build the immutable object through its constructor; the names on the two must match.
 */
data class ResponseEnvelope(
    @param:Element(name = "Body")
    @get:Element(name = "Body")
    val body: ResponseBody

) {

    /**
     * Because every field has required set to false, a missing response element yields null rather
     * than a read error.
     */
    @Root(name = "S:Body", strict = false)
    data class ResponseBody(

        @param:Element(name = "getInstallRecordResponse", required = false)
        @get:Element(name = "getInstallRecordResponse", required = false)
        val getInstallRecord: GetInstallRecordResponse?,

        @param:Element(name = "getFileResponse", required = false)
        @get:Element(name = "getFileResponse", required = false)
        val getFileResponse: GetFileResponse?,

        @param:Element(name = "getFileListResponse", required = false)
        @get:Element(name = "getFileListResponse", required = false)
        val getFileListResponse: GetFileListResponse?,

        @param:Element(name = "postInstallRecordsResponse", required = false)
        @get:Element(name = "postInstallRecordsResponse", required = false)
        val postInstallRecordsResponse: PostInstallRecordsResponse?

    ) {
        @Root(name = "ns2:getInstallRecordResponse", strict = false)
        @NamespaceList(
            Namespace(prefix = "ns2", reference = "http://webservice.expertview.dorretro.com/")
        )
        /**
         * The field is backquoted because return is a Kotlin keyword, and it holds the element's
         * text as an unparsed String.
         */
        data class GetInstallRecordResponse(

            @get:Element(name = "return")
            @param:Element(name = "return")
            var `return`: String

        )

        @Root(name = "ns2:postInstallRecordsResponse", strict = false)
        @NamespaceList(
            Namespace(prefix = "ns2", reference = "http://webservice.expertview.dorretro.com/")
        )
        data class PostInstallRecordsResponse(

            @get:Element(name = "return")
            @param:Element(name = "return")
            var `return`: String

        )

        @Root(name = "ns2:getFileResponse", strict = false)
        @NamespaceList(
            Namespace(prefix = "ns2", reference = "http://webservice.expertview.dorretro.com/")
        )
        data class GetFileResponse(

            @get:Element(name = "return")
            @param:Element(name = "return")
            var `return`: String

        )

        @Root(name = "ns2:getFileListResponse", strict = false)
        @NamespaceList(
            Namespace(prefix = "ns2", reference = "http://webservice.expertview.dorretro.com/")
        )
        data class GetFileListResponse(

            @get:Element(name = "return")
            @param:Element(name = "return")
            var `return`: String

        )
    }
}
