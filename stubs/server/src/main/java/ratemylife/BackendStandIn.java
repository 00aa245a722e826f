/*
 * STAND-IN for the app's own backend: the "ratemylife" XML web service that URLformatter and
 * ListOfImages call, and Amazon S3, where the app keeps its images. Neither can be had here.
 * Accounts, sessions, images, estimates, views, flags, reports and comments live in memory, and
 * every answer is computed from what earlier calls stored. S3 is s3proxy over a transient
 * (in-memory) jclouds blob store with the bucket "whatsitworth". There is no mail server: each
 * mail is written to standard output.
 *
 * Start: mvn -q -f stubs/server/pom.xml compile exec:java [-Dapi.port=8089 -Ds3.port=8090]
 */
package ratemylife;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jasypt.util.text.BasicTextEncryptor;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;

public class BackendStandIn {

	/** The app's URLformatter.encryptionPassword: the key its passwords travel under. */
	static final String ENCRYPTION_PASSWORD = "ENCRYPTION_PASSWORD";
	static final String ENCRYPTED_PREFIX = "enc99";
	static final String BUCKET = "whatsitworth";
	static final List<String> IMAGE_SORTS = Arrays.asList("newest", "highestrated", "unrated",
			"mostrated", "mostviewed");

	static class Account {
		final String name;
		String password;
		final Map<String, String> profile = new HashMap<>();
		String session;
		int score;
		int reports;
		final List<String[]> comments = new ArrayList<>();

		Account(String name) {
			this.name = name;
		}
	}

	static class Image {
		final String user, category, bucket, file, tag, description;
		final List<Long> estimates = new ArrayList<>();
		int views, flags;
		final List<String[]> comments = new ArrayList<>();

		Image(String user, String category, String bucket, String file, String tag,
				String description) {
			this.user = user;
			this.category = category;
			this.bucket = bucket;
			this.file = file;
			this.tag = tag;
			this.description = description;
		}

		long rating() {
			return estimates.isEmpty() ? 0
					: Math.round(estimates.stream().mapToLong(Long::longValue).average().getAsDouble());
		}
	}

	/** A status other than 200, with the code and message that the answer carries. */
	static class Refused extends RuntimeException {
		final int code;

		Refused(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** The root element of each path's answer, whatever its status. */
	static final Map<String, String> ROOTS = Map.ofEntries(
			Map.entry("createaccount", "accountCreationResponse"), Map.entry("login", "loginResponse"),
			Map.entry("logout", "logoutResponse"), Map.entry("updateprofile", "updateProfileResponse"),
			Map.entry("accountinformation", "accountInformationResponse"),
			Map.entry("doesusernameexist", "doesUserNameExistResponse"),
			Map.entry("reportUser", "reportUserResponse"),
			Map.entry("getaccountsummary", "accountSummaryInformationResponse"),
			Map.entry("getimages", "imageMetaDataResponse"), Map.entry("saveimage", "saveImageResponse"),
			Map.entry("rateimage", "rateImageResponse"),
			Map.entry("incrementimage", "incrementImageResponse"),
			Map.entry("flagimage", "flagImageResponse"), Map.entry("deleteimage", "deleteImageResponse"),
			Map.entry("recover", "recoverResponse"), Map.entry("sendemail", "sendEmailResponse"),
			Map.entry("comment", "commentResponse"));

	/** Accounts in the order they were made; images in the order they were saved. */
	final Map<String, Account> accounts = new LinkedHashMap<>();
	final List<Image> images = new ArrayList<>();
	/** The status message of the answer being made; a count where the call changed one. */
	String message;

	public static void main(String[] args) throws Exception {
		int apiPort = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		int s3Port = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
		startS3(s3Port);
		BackendStandIn backend = new BackendStandIn();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", apiPort), 0);
		server.createContext("/ratemylife/", backend::handle);
		server.start();
		System.out.println("backend stand-in: API on http://127.0.0.1:" + apiPort
				+ "/ratemylife/, S3 on http://127.0.0.1:" + s3Port + " (bucket " + BUCKET + ")");
	}

	static void startS3(int port) throws Exception {
		// The transient provider keeps blobs only in this process's memory, so every stored image
		// is lost when it stops. S3, by contrast, keeps objects until they are deleted.
		BlobStoreContext context = ContextBuilder.newBuilder("transient")
				.credentials("identity", "credential").build(BlobStoreContext.class);
		BlobStore blobStore = context.getBlobStore();
		blobStore.createContainerInLocation(null, BUCKET);
		// With authentication NONE, requests are served whether or not they carry an AWS
		// signature, unlike S3, which refuses unsigned requests to a private bucket.
		S3Proxy s3Proxy = S3Proxy.builder().blobStore(blobStore)
				.awsAuthentication(AuthenticationType.NONE, null, null)
				.endpoint(URI.create("http://127.0.0.1:" + port)).build();
		s3Proxy.start();
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getRawPath()
				.substring("/ratemylife/".length()).split("/");
		for (int i = 0; i < path.length; i++) {
			path[i] = decode(path[i]);
		}
		Map<String, String> query = new HashMap<>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				query.put(decode(eq < 0 ? pair : pair.substring(0, eq)),
						eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		String root = path.length > 1 && path[1].equals("getimagedescription")
				? "imageDescriptionResponse" : ROOTS.getOrDefault(path[0], "response");
		int code = 200;
		message = "OK";
		StringBuilder body = new StringBuilder();
		try {
			answer(path, query, body);
		} catch (Refused refused) {
			code = refused.code;
			message = refused.getMessage();
			body.setLength(0);
		} catch (RuntimeException e) {
			code = 400;
			message = String.valueOf(e.getMessage());
			body.setLength(0);
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + "><status code=\"" + code
				+ "\" message=\"" + escape(message) + "\"/>" + body + "</" + root + ">";
		byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Writes the answer's elements, those after its status, into body. */
	void answer(String[] p, Map<String, String> q, StringBuilder body) {
		switch (p[0]) {
		case "createaccount": {
			if (accounts.containsKey(p[1])) {
				throw new Refused(409, "user name taken");
			}
			Account account = new Account(p[1]);
			account.password = decrypt(q.get("password"));
			storeProfile(account, q);
			accounts.put(account.name, account);
			return;
		}
		case "login": {
			Account account = account(p[1]);
			if (!account.password.equals(decrypt(q.get("password")))) {
				throw new Refused(401, "wrong password");
			}
			account.session = UUID.randomUUID().toString();
			element(body, "sessionid", account.session);
			return;
		}
		case "logout":
			signedIn(p[1], q.get("sessionid")).session = null;
			return;
		case "updateprofile":
			storeProfile(signedIn(p[1], q.get("sessionid")), q);
			return;
		case "accountinformation": {
			Account account = account(p[1]);
			body.append("<accountinformation>");
			for (String field : new String[] { "age", "email", "facebook", "gender", "location",
					"maritalstatus", "profiletxt", "twitter" }) {
				element(body, field, account.profile.getOrDefault(field, ""));
			}
			element(body, "rating", rating(account));
			body.append("</accountinformation>");
			return;
		}
		case "doesusernameexist":
			element(body, "doesusernameexist", accounts.containsKey(p[1]));
			return;
		case "reportUser": {
			Account account = account(p[1]);
			account.reports++;
			message = "reports: " + account.reports;
			return;
		}
		case "getaccountsummary":
			accountSummaries(p[1], Integer.parseInt(p[2]), Integer.parseInt(p[3]), body);
			return;
		case "getimages":
			getImages(p, body);
			return;
		case "saveimage": {
			signedIn(p[1], p[6]);
			images.add(new Image(p[1], p[2], p[3], p[4], p[5], q.getOrDefault("description", "")));
			return;
		}
		case "rateimage": {
			Account rater = signedIn(p[1], p[2]);
			image(p[3], p[4]).estimates.add(Long.parseLong(p[5]));
			rater.score++;
			return;
		}
		case "incrementimage":
			image(p[1], p[2]).views++;
			return;
		case "flagimage": {
			Image image = image(p[1], p[2]);
			image.flags++;
			message = "flags: " + image.flags;
			return;
		}
		case "deleteimage": {
			signedIn(p[1], p[2]);
			Image image = image(p[3], p[4]);
			if (!image.user.equals(p[1])) {
				throw new Refused(401, "not the owner of the image");
			}
			images.remove(image);
			return;
		}
		case "recover":
			if (p[1].equals("password")) {
				Account account = account(p[2]);
				mail(account.profile.get("email"), "Your password",
						"The password of " + account.name + " is " + account.password);
			} else {
				List<String> names = accounts.values().stream()
						.filter(a -> p[2].equals(a.profile.get("email"))).map(a -> a.name)
						.collect(Collectors.toList());
				if (names.isEmpty()) {
					throw new Refused(404, "no account with that email");
				}
				mail(p[2], "Your user names", "Your user names: " + String.join(", ", names));
			}
			return;
		case "sendemail":
			account(p[1]);
			account(p[2]);
			mail(p[3], "A message from " + p[1], q.getOrDefault("emailbody", ""));
			return;
		case "comment":
			comment(p, q, body);
			return;
		default:
			throw new Refused(404, "unknown path " + p[0]);
		}
	}

	void getImages(String[] p, StringBuilder body) {
		if (p[1].equals("getimagedescription")) {
			element(body, "description", image(p[2], p[3]).description);
			return;
		}
		// a user's lists are whole; every other list ends in its page's top and bottom
		int top = Integer.MAX_VALUE, bottom = 0;
		if (!p[1].startsWith("getimagesbyuser")) {
			top = Integer.parseInt(p[p.length - 2]);
			bottom = Integer.parseInt(p[p.length - 1]);
		}
		List<Image> list;
		if (p[1].equals("getimagesbyuser")) {
			list = newest(i -> i.user.equals(p[2]));
		} else if (p[1].equals("getimagesbyusercat")) {
			list = newest(i -> i.user.equals(p[2]) && i.category.equals(p[3]));
		} else if (p[1].equals("imagestag")) {
			list = newest(i -> i.category.equals(p[2]) && i.tag.equals(p[4]));
		} else if (p.length == 6) {
			list = sorted(p[1], newest(i -> i.category.equals(p[2])));
		} else if (IMAGE_SORTS.contains(p[1])) {
			list = sorted(p[1], newest(i -> true));
		} else {
			list = newest(i -> i.category.equals(p[1]));
		}
		for (Image image : page(list, top, bottom)) {
			body.append("<imagemetadata>");
			element(body, "username", image.user);
			element(body, "imagebucket", image.bucket);
			element(body, "imagefile", image.file);
			element(body, "rating", image.rating());
			element(body, "ratingcount", image.estimates.size());
			element(body, "viewCount", image.views);
			body.append("</imagemetadata>");
		}
	}

	List<Image> newest(Predicate<Image> filter) {
		List<Image> list = images.stream().filter(filter).collect(Collectors.toList());
		Collections.reverse(list);
		return list;
	}

	/** Sorts a newest-first list; the sort is stable, so ties stay newest first. */
	static List<Image> sorted(String sort, List<Image> list) {
		switch (sort) {
		case "newest":
			return list;
		case "highestrated":
			return list.stream().filter(i -> !i.estimates.isEmpty())
					.sorted(Comparator.comparingLong(Image::rating).reversed())
					.collect(Collectors.toList());
		case "unrated":
			return list.stream().filter(i -> i.estimates.isEmpty()).collect(Collectors.toList());
		case "mostrated":
			return list.stream().sorted(Comparator.comparingInt((Image i) -> i.estimates.size())
					.reversed()).collect(Collectors.toList());
		case "mostviewed":
			return list.stream().sorted(Comparator.comparingInt((Image i) -> i.views).reversed())
					.collect(Collectors.toList());
		default:
			throw new Refused(404, "unknown sort " + sort);
		}
	}

	void accountSummaries(String sort, int top, int bottom, StringBuilder body) {
		List<Account> list = new ArrayList<>(accounts.values());
		Collections.reverse(list);
		switch (sort) {
		case "newest":
			break;
		case "mostpoints":
			list.sort(Comparator.comparingInt((Account a) -> a.score).reversed());
			break;
		case "highest":
			list.sort(Comparator.comparingLong(this::rating).reversed());
			break;
		case "unrated":
			list.removeIf(a -> ratingCount(a) > 0);
			break;
		case "mostviewed":
			list.sort(Comparator.comparingInt((Account a) -> newest(i -> i.user.equals(a.name))
					.stream().mapToInt(i -> i.views).sum()).reversed());
			break;
		default:
			throw new Refused(404, "unknown sort " + sort);
		}
		for (Account account : page(list, top, bottom)) {
			List<Image> own = newest(i -> i.user.equals(account.name));
			body.append("<accountsummaryinformation>");
			element(body, "username", account.name);
			element(body, "imagebucket", own.isEmpty() ? "" : own.get(0).bucket);
			element(body, "imagefile", own.isEmpty() ? "" : own.get(0).file);
			element(body, "rating", rating(account));
			element(body, "ratingcount", ratingCount(account));
			element(body, "score", account.score);
			body.append("</accountsummaryinformation>");
		}
	}

	/** The whole-number mean of the ratings of the account's rated images; 0 with none. */
	long rating(Account account) {
		return Math.round(newest(i -> i.user.equals(account.name) && !i.estimates.isEmpty())
				.stream().mapToLong(Image::rating).average().orElse(0));
	}

	int ratingCount(Account account) {
		return newest(i -> i.user.equals(account.name)).stream().mapToInt(i -> i.estimates.size())
				.sum();
	}

	void comment(String[] p, Map<String, String> q, StringBuilder body) {
		if (p[1].equals("get")) {
			List<String[]> comments = p.length == 6 ? image(p[2], p[3]).comments
					: account(p[2]).comments;
			int top = Integer.parseInt(p[p.length - 2]), bottom = Integer.parseInt(p[p.length - 1]);
			for (String[] comment : page(comments, top, bottom)) {
				body.append("<commentinformation>");
				element(body, "username", comment[0]);
				element(body, "comment", comment[1]);
				body.append("</commentinformation>");
			}
			return;
		}
		if (!p[1].equals("set")) {
			throw new Refused(404, "unknown path comment/" + p[1]);
		}
		String from = p[p.length - 1];
		List<String[]> comments = p.length == 5 ? image(p[2], p[3]).comments : account(p[2]).comments;
		comments.add(0, new String[] { from, q.getOrDefault("comment", "") });
	}

	static <T> List<T> page(List<T> list, int top, int bottom) {
		return list.subList(Math.min(bottom, list.size()), Math.min(top, list.size()));
	}

	void storeProfile(Account account, Map<String, String> q) {
		for (Map.Entry<String, String> entry : q.entrySet()) {
			if (!entry.getKey().equals("password") && !entry.getKey().equals("sessionid")) {
				account.profile.put(entry.getKey(), entry.getValue());
			}
		}
	}

	Account account(String name) {
		Account account = accounts.get(name);
		if (account == null) {
			throw new Refused(404, "unknown user " + name);
		}
		return account;
	}

	Account signedIn(String name, String session) {
		Account account = account(name);
		if (account.session == null || !account.session.equals(session)) {
			throw new Refused(401, "wrong session");
		}
		return account;
	}

	Image image(String bucket, String file) {
		return images.stream().filter(i -> i.bucket.equals(bucket) && i.file.equals(file))
				.findFirst().orElseThrow(() -> new Refused(404, "unknown image " + file));
	}

	/** Strips the "enc99" prefix and decrypts what follows with jasypt, as the app encrypts it. */
	static String decrypt(String password) {
		if (password == null || !password.startsWith(ENCRYPTED_PREFIX)) {
			throw new Refused(401, "password not encrypted");
		}
		BasicTextEncryptor encryptor = new BasicTextEncryptor();
		encryptor.setPassword(ENCRYPTION_PASSWORD);
		return encryptor.decrypt(password.substring(ENCRYPTED_PREFIX.length()));
	}

	static void mail(String to, String subject, String text) {
		System.out.println("MAIL to: " + to + "\nsubject: " + subject + "\n" + text + "\n");
		System.out.flush();
	}

	static void element(StringBuilder body, String name, Object value) {
		body.append('<').append(name).append('>').append(escape(String.valueOf(value)))
				.append("</").append(name).append('>');
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}

	static String decode(String text) {
		return URLDecoder.decode(text, StandardCharsets.UTF_8);
	}
}
