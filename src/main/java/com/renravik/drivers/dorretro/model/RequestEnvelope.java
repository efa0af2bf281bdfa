/*
 * Models SOAP request envelopes that Simple XML annotations turn into XML. Each nested request
 * class has a static create method that fills in its argument, puts the request into the matching
 * field of a new RequestBody and wraps that body in an envelope. Exactly one operation element
 * therefore appears in the body. The envelope and body carry the soapenv prefix of the SOAP
 * namespace, and the operation elements carry the web prefix of the service namespace.
 */
package com.renravik.drivers.dorretro.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The SOAP request that the Dorretro (ExpertView) web service takes, written as XML by Retrofit's
 * Simple XML converter: an envelope whose body holds one operation element of the service's
 * namespace, with its argument as arg0. The answer comes back as a {@link ResponseEnvelope}.
 */
@Root(name = "Envelope")
@Namespace(prefix = "soapenv", reference = RequestEnvelope.SOAP_NAMESPACE)
public class RequestEnvelope {
    public static final String SOAP_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String SERVICE_NAMESPACE = "http://webservice.expertview.dorretro.com/";

    @Element(name = "Body")
    @Namespace(prefix = "soapenv", reference = SOAP_NAMESPACE)
    public RequestBody body;

    public RequestEnvelope(RequestBody body) {
        this.body = body;
    }

    /** Only the one operation that is set is written. */
    public static class RequestBody {
        /**
         * Each operation field is optional so that the three left null are skipped when the XML is
         * written.
         */
        @Element(name = "getInstallRecord", required = false)
        @Namespace(prefix = "web", reference = SERVICE_NAMESPACE)
        public GetInstallRecordRequest getInstallRecord;

        @Element(name = "getFileList", required = false)
        @Namespace(prefix = "web", reference = SERVICE_NAMESPACE)
        public GetFileListRequest getFileList;

        @Element(name = "getFile", required = false)
        @Namespace(prefix = "web", reference = SERVICE_NAMESPACE)
        public GetFileRequest getFile;

        @Element(name = "postInstallRecords", required = false)
        @Namespace(prefix = "web", reference = SERVICE_NAMESPACE)
        public PostInstallRecordsRequest postInstallRecords;
    }

    /** The install record of a licence number. */
    public static class GetInstallRecordRequest {
        @Element(name = "arg0")
        public String licenseNumber;

        /**
         * For example, create("AB-12") gives an envelope whose body holds a getInstallRecord
         * element with arg0 set to AB-12.
         */
        public static RequestEnvelope create(String licenseNumber) {
            GetInstallRecordRequest request = new GetInstallRecordRequest();
            request.licenseNumber = licenseNumber;
            RequestBody body = new RequestBody();
            body.getInstallRecord = request;
            return new RequestEnvelope(body);
        }
    }

    /** The list of the files (SFD, DCF) that the service holds. */
    public static class GetFileListRequest {
        /** Never set: the operation takes no argument, but Simple XML writes a class without XML members only through a transform, which it has none of. */
        @Element(name = "arg0", required = false)
        public String none;

        public static RequestEnvelope create() {
            RequestBody body = new RequestBody();
            // The request object is created even though it holds nothing, because only a non-null
            // field makes the getFileList element appear in the body.
            body.getFileList = new GetFileListRequest();
            return new RequestEnvelope(body);
        }
    }

    /** One file by the id that the file list gives it. */
    public static class GetFileRequest {
        @Element(name = "arg0")
        public String fileId;

        /**
         * Like the other create methods, this builds a new body and envelope on every call, so no
         * two requests share one.
         */
        public static RequestEnvelope create(String fileId) {
            GetFileRequest request = new GetFileRequest();
            request.fileId = fileId;
            RequestBody body = new RequestBody();
            body.getFile = request;
            return new RequestEnvelope(body);
        }
    }

    /** Install records sent to the service as XML. */
    public static class PostInstallRecordsRequest {
        /**
         * data = true makes Simple XML write the text as a CDATA section, so the XML inside it is
         * sent as it is instead of being escaped.
         */
        @Element(name = "arg0", data = true)
        public String xmlData;

        public static RequestEnvelope create(String xmlData) {
            PostInstallRecordsRequest request = new PostInstallRecordsRequest();
            request.xmlData = xmlData;
            RequestBody body = new RequestBody();
            body.postInstallRecords = request;
            return new RequestEnvelope(body);
        }
    }
}
