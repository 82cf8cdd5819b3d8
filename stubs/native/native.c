/*
 * Stand-in for the doorbell's native library "native" (System.loadLibrary in com.application.Native):
 * the P2P link to the doorbell/lock device, its push channel (InitMess/MessHandle) and its audio/video
 * codec. It plays one device in memory: settings, SD-card recordings, lock users and lock open records
 * are kept here, so what is set reads back. Registering for pushes (InitMess) is met by one doorbell
 * ring, which the device records on its SD card and MessHandle hands to the app.
 * Connect takes the DID the cloud issued, P<type>-<serial>-<five check letters> (FNV-1a of the rest),
 * and keeps each device it reached by it; the ring comes from the device reached last and carries its
 * serial (its name too), its type, and its DID encrypted as the app's AESUtiles encrypts it.
 * The lock has an admin PIN (factory default 123456; the app has no command to change it): lock frames
 * and the 'q'/'r' answers must carry the key the app derives from it, else the lock refuses them; a lock
 * user with a password opens it with a 'q' answer keyed with that password. Each opening is recorded.
 * Frames are small RGB565 test pictures and audio is silence.
 */
#include <iconv.h>
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define NS 8
#define NR 32
#define NU 16
#define ND 8

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t cv = PTHREAD_COND_INITIALIZER;

static int p2p, sess[NS], next_sess, video, audio, veo;
static char sn[64] = "DB0000000001", ssid[96], wpwd[96], rnd[17];
static int battery = 100, rssi = 80, paired, locked = 1, mess, ring;
/* the firmware it runs, and the newest build its maker publishes (what an upgrade installs), named as
 * builds of its chip are (cpuVersion 01: <model>_v<date>v<version>.bin, which newMLVersion reads) */
static char fw[48] = "db_v20240101v1.0.2.bin";
static const char *fw_release = "db_v20240301v1.0.3.bin";
static long codecs;
static FILE *avi;
/* the frame sizes of the stream codes: 0 320x240, 1 640x360, 2 1280x720 */
static const int vw[] = {320, 640, 1280}, vh[] = {240, 360, 720};

/* the devices the link reached, by DID; the device of each session; the device reached last */
static struct { char did[64], sn[64], type[3]; } dev[ND];
static int ndev, sdev[NS], last = -1;

/* settings the device keeps: command char, tag in the config XML, value */
static struct { char cmd; const char *tag; char val[16]; } set[] = {
	{'7', "PIR", "1"}, {':', "THEFT", "0"}, {';', "SPEAKTYPE", "0"}, {'<', "AUDIOVOL", "3"},
	{'=', "VIDEOFLIP", "0"}, {'F', "RECORDTIME", "10"}, {'G', "GREYCOLOR", "0"}, {'S', "WLED", "0"},
	{'T', "DEVLED", "1"}, {'U', "WIFILED", "1"}, {'V', "DEV_LANG", "0"}, {'W', "VIDEO_BITRATE", "1"},
	{'X', "DEV_ONLINE_TIME", "30"}, {'Y', "SNAP_COUNT", "3"}, {'`', "HUMAN_DETECTION", "0"}, {'#', NULL, "0"},
};
#define NSET (int) (sizeof(set) / sizeof(set[0]))

static struct { char date[9], name[32]; int frames; } rec[NR];
static int nrec, sd_rec = -1, sd_left;

/* lock users: name (text; lock frames carry it GBK-encoded in hex), key, type, times */
static struct { int id; char name[48], key[72], type[3], start[11], end[11], day[7], week[5]; } usr[NU];
static int nusr, next_uid;
static struct { int uid; char type[3], name[48], time[11]; } opn[NR];
static int nopn;
static char lockset[96] = "4C4B3130300012345678000105" "0a"; /* model(6B) id(4B) pattern voice errors close */
static const char *pin = "123456", *admin = "Admin"; /* the admin (user 0) opens the lock remotely */
static char akey[9], prnd[64]; /* the key the last challenge asks for; the app's random of the last 'p' */

static const char *sval(char c)
{
	for (int i = 0; i < NSET; i++)
		if (set[i].cmd == c) return set[i].val;
	return "0";
}

static int open_sess(int s)
{
	for (int i = 0; i < NS; i++)
		if (sess[i] && sess[i] == s) return 1;
	return 0;
}

static void now(char *buf, size_t n, const char *fmt)
{
	time_t t = time(NULL);
	struct tm tm;
	localtime_r(&t, &tm);
	strftime(buf, n, fmt, &tm);
}

static char *jstr(JNIEnv *env, jstring s, char *buf, size_t n)
{
	buf[0] = 0;
	if (!s) return NULL;
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, n, "%s", c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return buf;
}

static unsigned hexsum(const char *h, int n)
{
	unsigned s = 0, b;
	for (int i = 0; i + 1 < n; i += 2) {
		sscanf(h + i, "%2x", &b);
		s += b;
	}
	return s;
}

/* F5 frame: F5, additive checksum (4 hex), length, type, content */
static void f5(char *out, int type, const char *content)
{
	char body[512];
	snprintf(body, sizeof body, "%02X%02X%s", (int) (strlen(content) / 2 + 1) & 0xff, type & 0xff, content);
	sprintf(out, "F5%04X%s", hexsum(body, strlen(body)), body);
}

/* FB frame behind the device's 4-byte marker: FB, length, type, content, XOR checksum */
static void fb(char *out, int type, const char *content)
{
	char body[256];
	unsigned x = 0, b;
	snprintf(body, sizeof body, "FB%02X%02X%s", (int) (strlen(content) / 2 + 2) & 0xff, type & 0xff, content);
	for (int i = 0; body[i] && body[i + 1]; i += 2) {
		sscanf(body + i, "%2x", &b);
		x ^= b;
	}
	sprintf(out, "f500000c%s%02X", body, x);
}

/* a name between text (UTF-8) and its GBK bytes */
static void gbk(const char *to, const char *from, char *in, size_t n, char *out, size_t size)
{
	iconv_t c = iconv_open(to, from);
	memset(out, 0, size);
	if (c == (iconv_t) -1) return;
	size--;
	iconv(c, &in, &n, &out, &size);
	iconv_close(c);
}

/* a name field of a lock frame (GBK hex, padded with 00) as text */
static char *hex_name(const char *h, char *out, size_t size)
{
	char b[48];
	unsigned x;
	size_t n = 0;
	for (; n < sizeof b && h[2 * n] && h[2 * n + 1] && sscanf(h + 2 * n, "%2x", &x) == 1 && x; n++) b[n] = x;
	gbk("UTF-8", "GBK", b, n, out, size);
	return out;
}

/* a name as a lock frame carries it: GBK hex */
static char *name_hex(const char *s, char *out, size_t size)
{
	char b[48];
	gbk("GBK", "UTF-8", (char *) s, strlen(s), b, sizeof b);
	out[0] = 0;
	for (size_t i = 0; b[i] && 2 * i + 2 < size; i++) sprintf(out + 2 * i, "%02X", (unsigned char) b[i]);
	return out;
}

static int find_user(const char *name)
{
	for (int i = 0; i < nusr; i++)
		if (!strcmp(usr[i].name, name)) return i;
	return -1;
}

/* a new user with a password key who may open at any time (lock frames then set its own type and times) */
static int add_user(const char *name, const char *key)
{
	if (nusr == NU || find_user(name) >= 0) return 1;
	memset(&usr[nusr], 0, sizeof usr[0]);
	usr[nusr].id = ++next_uid;
	snprintf(usr[nusr].name, sizeof usr[0].name, "%s", name);
	snprintf(usr[nusr].key, sizeof usr[0].key, "%s", key);
	strcpy(usr[nusr].type, "01"), now(usr[nusr].start, 11, "%y%m%d%H%M"), strcpy(usr[nusr].end, "9912312359");
	strcpy(usr[nusr].day, "ffffff"), strcpy(usr[nusr].week, "fe");
	nusr++;
	return 0;
}

static int del_user(const char *name)
{
	int i = find_user(name);
	if (i < 0) return 1;
	usr[i] = usr[--nusr];
	return 0;
}

/* opens the lock and records who (user index, -1 the admin, whose opening is remote), how and when */
static void unlock(int u)
{
	locked = 0;
	if (nopn == NR) memmove(opn, opn + 1, sizeof opn[0] * --nopn);
	opn[nopn].uid = u < 0 ? 0 : usr[u].id;
	snprintf(opn[nopn].type, 3, "%s", u < 0 ? "08" : usr[u].type);
	snprintf(opn[nopn].name, sizeof opn[0].name, "%s", u < 0 ? admin : usr[u].name);
	now(opn[nopn].time, 11, "%y%m%d%H%M");
	nopn++;
}

/* copies n hex chars taken from the end of the payload (p points past what is left) */
static const char *tail(const char *c, int *len, int n, char *dst)
{
	if (*len < n) return NULL;
	*len -= n;
	memcpy(dst, c + *len, n);
	dst[n] = 0;
	return dst;
}

/* the name field (18 hex) from the end of the payload, as text */
static const char *tail_name(const char *c, int *len, char *dst)
{
	char h[19];
	return tail(c, len, 18, h) ? hex_name(h, dst, 48) : NULL;
}

/* ---- keys: HMAC-SHA256 with the admin PIN over the app's random and the lock's, as the app makes them ---- */

#define ROR(x, n) ((x) >> (n) | (x) << (32 - (n)))

static void sha256(const unsigned char *m, size_t n, unsigned char *out)
{
	static const uint32_t K[64] = {
		0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
		0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
		0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
		0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
		0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
		0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
		0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
		0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2};
	uint32_t h[8] = {0x6a09e667, 0xbb67ae85, 0x3c6ef372, 0xa54ff53a, 0x510e527f, 0x9b05688c, 0x1f83d9ab, 0x5be0cd19};
	uint32_t w[64], s[8], t1, t2;
	size_t all = (n + 72) / 64 * 64; /* message, 0x80, zeros, 64-bit bit count */
	for (size_t o = 0; o < all; o += 64) {
		for (int i = 0; i < 64; i++) {
			w[i] = 0;
			if (i < 16)
				for (size_t k = o + 4 * i; k < o + 4 * i + 4; k++)
					w[i] = w[i] << 8 | (k < n ? m[k] : k == n ? 0x80 : k >= all - 8 ? (uint64_t) n * 8 >> 8 * (all - 1 - k) & 0xff : 0);
			else
				w[i] = (ROR(w[i - 2], 17) ^ ROR(w[i - 2], 19) ^ w[i - 2] >> 10) + w[i - 7]
					+ (ROR(w[i - 15], 7) ^ ROR(w[i - 15], 18) ^ w[i - 15] >> 3) + w[i - 16];
		}
		memcpy(s, h, sizeof s);
		for (int i = 0; i < 64; i++) {
			t1 = s[7] + (ROR(s[4], 6) ^ ROR(s[4], 11) ^ ROR(s[4], 25)) + ((s[4] & s[5]) ^ (~s[4] & s[6])) + K[i] + w[i];
			t2 = (ROR(s[0], 2) ^ ROR(s[0], 13) ^ ROR(s[0], 22)) + ((s[0] & s[1]) ^ (s[0] & s[2]) ^ (s[1] & s[2]));
			memmove(s + 1, s, 7 * sizeof s[0]);
			s[4] += t1;
			s[0] = t1 + t2;
		}
		for (int i = 0; i < 8; i++) h[i] += s[i];
	}
	for (int i = 0; i < 32; i++) out[i] = h[i / 4] >> (24 - 8 * (i % 4));
}

/* HMAC-SHA256 keyed with the PIN (or a user's password) over the two randoms */
static void mac(const char *key, const char *a, const char *b, unsigned char *out)
{
	unsigned char k[64] = {0}, buf[192];
	snprintf((char *) buf + 64, 128, "%s%s", a, b);
	memcpy(k, key, strnlen(key, 64));
	for (int i = 0; i < 64; i++) buf[i] = k[i] ^ 0x36;
	sha256(buf, 64 + strlen((char *) buf + 64), out);
	for (int i = 0; i < 64; i++) buf[i] = k[i] ^ 0x5c;
	memcpy(buf + 64, out, 32);
	sha256(buf, 96, out);
}

static uint32_t crc32(const unsigned char *p, int n)
{
	uint32_t c = ~0u;
	while (n--) {
		c ^= *p++;
		for (int k = 0; k < 8; k++) c = c >> 1 ^ (0xedb88320 & -(c & 1));
	}
	return ~c;
}

/* the key field k (n hex) starts with the key the last challenge asks for, maybe behind a 0 that pads
 * an odd length; returns what follows the key, NULL for a wrong key */
static const char *key_at(const char *k, int n)
{
	int e = strlen(akey);
	if (n > e && *k == '0' && strncasecmp(k, akey, e)) k++, n--;
	return e && n >= e && !strncasecmp(k, akey, e) ? k + e : NULL;
}

/* lock commands (0x10): F5 or FB hex frames */
static char *lock_cmd(const char *v, char *out)
{
	char c[512], t[16];
	int n = 0, type, len;
	unsigned b;
	for (; *v && n < (int) sizeof c - 1; v++)
		if (*v != ' ') c[n++] = *v;
	c[n] = 0;
	for (int i = 0; i < 8; i++)
		sprintf(rnd + 2 * i, "%02X", rand() & 0xff);
	if (!strncasecmp(c, "FB", 2) && n >= 8) {
		sscanf(c + 4, "%2x", &b);
		if (b == 0x25) fb(out, 0x25, rnd);
		else {
			unlock(-1);
			fb(out, b, "00");
		}
		return out;
	}
	if (strncasecmp(c, "F5", 2) || n < 10) return NULL;
	sscanf(c + 2, "%4x", &b);
	if (b != hexsum(c + 6, n - 6)) return NULL; /* a garbled frame gets no answer */
	sscanf(c + 8, "%2x", &b);
	type = b;
	const char *p = c + 10, *k;
	len = n - 10;
	char name[48], hex[40], start[11], end[11], day[7], week[3], res[256] = "00";
	switch (type) {
	case 0xb9: { /* challenge: the device's own 8 random bytes; the key is the CRC32 of the HMAC */
		unsigned char h[32];
		snprintf(res, sizeof res, "%s", rnd);
		mac(pin, p, rnd, h);
		sprintf(akey, "%x", crc32(h, 32));
		break;
	}
	case 18: /* time sync */
		break;
	case 19: /* lock config: model, lock id, key count, sensors (bit 2 latch locked), mode */
		snprintf(res, sizeof res, "00%.2s%.8s%04X%02X00", lockset + 10, lockset + 12, nusr, locked ? 4 : 0);
		break;
	case 22: /* unlock with the key derived from the challenge */
		if (key_at(p, len) == p + len) unlock(-1);
		else strcpy(res, "01");
		break;
	case 24: case 26: /* add user: keys, type, name, start, end, day, week */
		if (!tail(p, &len, 2, week) || !tail(p, &len, 6, day) || !tail(p, &len, 10, end)
				|| !tail(p, &len, 10, start) || !tail_name(p, &len, name) || !tail(p, &len, 2, t)
				|| !(k = key_at(p, len)) || add_user(name, "")) {
			strcpy(res, "01");
			break;
		}
		snprintf(usr[nusr - 1].key, 72, "%.*s", (int) (p + len - k), k); /* 26: the user's key follows */
		strcpy(usr[nusr - 1].type, t), strcpy(usr[nusr - 1].start, start), strcpy(usr[nusr - 1].end, end);
		strcpy(usr[nusr - 1].day, day), strcpy(usr[nusr - 1].week, week);
		break;
	case 30: { /* user list, one user per position */
		sscanf(p, "%4x", &b);
		if (b < 1 || (int) b > nusr) {
			strcpy(res, "01");
			break;
		}
		int i = b - 1;
		snprintf(res, sizeof res, "00%04X%04X%04X%-16.16s%s%s%s%s%s", b, nusr, usr[i].id, name_hex(usr[i].name, hex, sizeof hex),
				usr[i].type, usr[i].start, usr[i].end, usr[i].day, usr[i].week);
		for (char *q = res; *q; q++)
			if (*q == ' ') *q = '0';
		break;
	}
	case 31: { /* update user: key, name, start, end, day, week */
		int i;
		if (!tail(p, &len, 2, week) || !tail(p, &len, 6, day) || !tail(p, &len, 10, end)
				|| !tail(p, &len, 10, start) || !tail_name(p, &len, name) || key_at(p, len) != p + len
				|| (i = find_user(name)) < 0) {
			strcpy(res, "01");
			break;
		}
		strcpy(usr[i].start, start), strcpy(usr[i].end, end), strcpy(usr[i].day, day), strcpy(usr[i].week, week);
		break;
	}
	case 32: /* delete user: key, name */
		if (!tail_name(p, &len, name) || key_at(p, len) != p + len || del_user(name)) strcpy(res, "01");
		break;
	case 40: { /* rename user: key, old name, new name */
		char nn[48];
		int i;
		if (!tail_name(p, &len, nn) || !tail_name(p, &len, name) || key_at(p, len) != p + len
				|| (i = find_user(name)) < 0 || find_user(nn) >= 0)
			strcpy(res, "01");
		else
			strcpy(usr[i].name, nn);
		break;
	}
	case 39: { /* open records, newest first, two per answer from a position */
		sscanf(p, "%4x", &b);
		if (b < 1 || (int) b > nopn) {
			strcpy(res, "01");
			break;
		}
		int k = nopn - (int) b + 1 > 1 ? 2 : 1;
		n = sprintf(res, "00%02X%04X", k, nopn);
		for (int i = nopn - (int) b; i > nopn - (int) b - k; i--)
			n += sprintf(res + n, "%04X00000000%s%-16.16s00%s", opn[i].uid, opn[i].type,
					name_hex(opn[i].name, hex, sizeof hex), opn[i].time);
		for (char *q = res; *q; q++)
			if (*q == ' ') *q = '0';
		break;
	}
	case 49: /* lock settings */
		snprintf(res, sizeof res, "00%s", lockset);
		break;
	case 50: { /* new settings follow the key and start with the lock's model */
		char model[13];
		snprintf(model, sizeof model, "%.12s", lockset);
		const char *m = strstr(p, model);
		if (m && strlen(m) >= 26 && key_at(p, m - p) == m) snprintf(lockset, sizeof lockset, "%s", m);
		else strcpy(res, "01");
		break;
	}
	default:
		strcpy(res, "01");
	}
	f5(out, type, res);
	return out;
}

static char *command(int cmd, const char *v, int vlen, int s, char *out)
{
	char val[512];
	snprintf(val, sizeof val, "%.*s", vlen < 0 ? 0 : vlen, v);
	if (!open_sess(s)) return NULL;
	for (int i = 0; i < NSET; i++)
		if (set[i].cmd == cmd) {
			snprintf(set[i].val, sizeof set[i].val, "%s", val);
			return strcpy(out, "0");
		}
	switch (cmd) {
	case 0x10:
		return lock_cmd(v, out);
	case '0': video = 1; return strcpy(out, "0");
	case '1': audio = 1; return strcpy(out, "0");
	case '2': video = 0; return strcpy(out, "0");
	case '3': audio = 0; return strcpy(out, "0");
	case '4': /* firmware upgrade: installs the published build */
		snprintf(fw, sizeof fw, "%s", fw_release);
		return strcpy(out, "0");
	case '6': sprintf(out, "%d", battery); return out;
	case '8': { /* device config as XML; the SD card in GB: 15200 MB, less its recordings' frames (as SD playback sends them) */
		long long card = 15200LL << 20, used = 0;
		for (int i = 0; i < nrec; i++) used += (long long) rec[i].frames * vw[0] * vh[0] * 2;
		int t = card * 100 >> 30, f = (card - used) * 100 >> 30; /* hundredths of a GB */
		int n = sprintf(out, "<?xml version=\"1.0\"?><CONFIG><VERSION>%s</VERSION>"
				"<MCUVERSION>mcu_v1.0.bin</MCUVERSION><LOCALIP>127.0.0.1</LOCALIP><LOCALMAC>02:00:00:00:00:01</LOCALMAC>"
				"<t>%d.%02d</t><f>%d.%02d</f>", fw, t / 100, t % 100, f / 100, f % 100);
		for (int i = 0; i < NSET; i++)
			if (set[i].tag) n += sprintf(out + n, "<%s>%s</%s>", set[i].tag, set[i].val, set[i].tag);
		strcpy(out + n, "</CONFIG>");
		return out;
	}
	case 'P': { /* "1": lock users; a date yyyyMMdd: that day's recordings */
		int n = sprintf(out, "<?xml version=\"1.0\"?><LIST>");
		for (int i = 0; i < (strcmp(val, "1") ? nrec : nusr); i++)
			if (!strcmp(val, "1"))
				n += sprintf(out + n, "<USER><NAME>%s</NAME><KEY>%s</KEY><BPUSH>1</BPUSH></USER>", usr[i].name, usr[i].key);
			else if (!strcmp(rec[i].date, val))
				n += sprintf(out + n, "<fn>%s</fn>", rec[i].name);
		strcpy(out + n, "</LIST>");
		return out;
	}
	case 'E': case 'Q': { /* "1": format the SD card; else register <USER>/<PWD> */
		char *u = strstr(val, "<USER>"), *pw = strstr(val, "<PWD>"), *e;
		if (!strcmp(val, "1")) {
			nrec = 0, sd_rec = -1;
			return strcpy(out, "0");
		}
		if (!u || !pw) return strcpy(out, "1");
		if ((e = strchr(u += 6, '<'))) *e = 0;
		if ((e = strchr(pw += 5, '<'))) *e = 0;
		return strcpy(out, add_user(u, pw) ? "1" : "0");
	}
	case 'R': /* "0": Wi-Fi signal; else delete that lock user */
		if (!strcmp(val, "0")) sprintf(out, "%d", rssi);
		else strcpy(out, del_user(val) ? "1" : "0");
		return out;
	case 'p': /* the lock's 8-char random for the app's */
		snprintf(prnd, sizeof prnd, "%s", val);
		for (int i = 0; i < 4; i++)
			sprintf(rnd + 2 * i, "%02x", rand() & 0xff);
		return strcpy(out, rnd);
	case 'q': case 'r': { /* answer to the randoms (16 hex of their HMAC keyed with the admin PIN, or for 'q' with
			       * a user's password): unlock as the admin or that user, or allow adding a user */
		unsigned char h[32];
		char x[17];
		int u = -2;
		for (int i = -1; rnd[0] && u == -2 && i < (cmd == 'q' ? nusr : 0); i++) {
			if (i >= 0 && !usr[i].key[0]) continue;
			mac(i < 0 ? pin : usr[i].key, prnd, rnd, h);
			for (int j = 0; j < 8; j++) sprintf(x + 2 * j, "%02x", h[j]);
			if (!strcasecmp(val, x)) u = i;
		}
		if (u > -2 && cmd == 'q') unlock(u);
		rnd[0] = 0;
		return strcpy(out, u > -2 ? "0" : "1");
	}
	case 0x43: case 0x91: paired = 1; return strcpy(out, "0");
	case 0x44: case 0x92: strcpy(out, paired ? "0" : "1"); paired = 0; return out;
	}
	return NULL;
}

JNIEXPORT jstring JNICALL Java_com_application_Native_Command(JNIEnv *env, jclass c, jchar cmd, jstring value, jint id, jint ver)
{
	char v[512], out[4096], *r;
	if (!jstr(env, value, v, sizeof v)) return NULL;
	pthread_mutex_lock(&mu);
	r = command(cmd, v, id, ver, out);
	pthread_mutex_unlock(&mu);
	return r ? (*env)->NewStringUTF(env, r) : NULL;
}

JNIEXPORT jstring JNICALL Java_com_application_Native_CommandByBytes(JNIEnv *env, jclass c, jchar cmd, jbyteArray value, jint id, jint ver)
{
	char v[512] = "", out[4096], *r;
	jsize n = value ? (*env)->GetArrayLength(env, value) : 0;
	if (n > 511) n = 511;
	if (n) (*env)->GetByteArrayRegion(env, value, 0, n, (jbyte *) v);
	v[n] = 0;
	pthread_mutex_lock(&mu);
	r = command(cmd, v, id, ver, out);
	pthread_mutex_unlock(&mu);
	return r ? (*env)->NewStringUTF(env, r) : NULL;
}

JNIEXPORT jint JNICALL Java_com_application_Native_CommandBytes(JNIEnv *env, jclass c, jchar cmd, jstring value, jint id, jint ver)
{
	pthread_mutex_lock(&mu);
	int r = !open_sess(ver) ? -1 : cmd == 0x93 ? (unlock(-1), 10) : 0; /* 10: the lock opened */
	pthread_mutex_unlock(&mu);
	return r;
}

JNIEXPORT jint JNICALL Java_com_application_Native_InitP2P(JNIEnv *env, jclass c, jstring key)
{
	char k[256];
	if (!jstr(env, key, k, sizeof k) || !k[0]) return -1;
	pthread_mutex_lock(&mu);
	int r = p2p ? -2 : 0;
	p2p = 1;
	pthread_mutex_unlock(&mu);
	return r;
}

static unsigned fnv(const char *a, const char *b);

/* the device of a DID, kept when first reached; -1 for an ID whose check letters do not match */
static int find_dev(const char *d)
{
	char id[64], check[6];
	const char *b = strrchr(d, '-');
	if (d[0] != 'P' || strlen(d) < 6 || d[3] != '-' || !b || b < d + 5 || strlen(b + 1) != 5) return -1;
	snprintf(id, sizeof id, "%.*s", (int) (b - d), d);
	unsigned h = fnv(id, "");
	for (int i = 0; i < 5; i++, h /= 26) check[i] = 'A' + h % 26;
	check[5] = 0;
	if (strcmp(check, b + 1)) return -1;
	for (int i = 0; i < ndev; i++)
		if (!strcmp(dev[i].did, d)) return i;
	if (ndev == ND) return -1;
	snprintf(dev[ndev].did, sizeof dev[0].did, "%s", d);
	snprintf(dev[ndev].sn, sizeof dev[0].sn, "%s", id + 4);
	snprintf(dev[ndev].type, sizeof dev[0].type, "%.2s", d + 1);
	return ndev++;
}

JNIEXPORT jint JNICALL Java_com_application_Native_Connect(JNIEnv *env, jclass c, jstring fd)
{
	char d[64];
	int r = -1;
	if (!jstr(env, fd, d, sizeof d) || !d[0]) return -1;
	pthread_mutex_lock(&mu);
	int k = p2p ? find_dev(d) : -1;
	for (int i = 0; k >= 0 && i < NS; i++)
		if (!sess[i]) {
			sdev[i] = last = k;
			r = sess[i] = ++next_sess;
			break;
		}
	pthread_mutex_unlock(&mu);
	return r;
}

JNIEXPORT jint JNICALL Java_com_application_Native_Disconnect(JNIEnv *env, jclass c, jint s)
{
	int r = -1;
	pthread_mutex_lock(&mu);
	for (int i = 0; i < NS; i++)
		if (sess[i] && sess[i] == s) sess[i] = 0, r = 0;
	pthread_mutex_unlock(&mu);
	return r;
}

JNIEXPORT jint JNICALL Java_com_application_Native_Delconnect(JNIEnv *env, jclass c)
{
	pthread_mutex_lock(&mu);
	memset(sess, 0, sizeof sess);
	video = audio = 0;
	pthread_mutex_unlock(&mu);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_application_Native_DeInitP2P(JNIEnv *env, jclass c)
{
	Java_com_application_Native_Delconnect(env, c);
	pthread_mutex_lock(&mu);
	p2p = 0;
	pthread_mutex_unlock(&mu);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_application_Native_SetSessionId(JNIEnv *env, jclass c, jint id, jint s)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_application_Native_ActivateDevice(JNIEnv *env, jclass c, jstring tms, jstring id, jstring key)
{
	char s[64];
	if (!jstr(env, id, s, sizeof s) || !s[0]) return 1; /* no such device */
	pthread_mutex_lock(&mu);
	strcpy(sn, s);
	pthread_mutex_unlock(&mu);
	return 0;
}

JNIEXPORT jstring JNICALL Java_com_application_Native_GetDeviceSN(JNIEnv *env, jclass c)
{
	return (*env)->NewStringUTF(env, sn);
}

JNIEXPORT jint JNICALL Java_com_application_Native_WifiSetupNew(JNIEnv *env, jclass c, jbyteArray buf, jint n, jstring pwd, jint pl, jstring phone, jint sid)
{
	if (!buf || n <= 0 || n > (*env)->GetArrayLength(env, buf) || n >= (int) sizeof ssid) return -1;
	pthread_mutex_lock(&mu);
	(*env)->GetByteArrayRegion(env, buf, 0, n, (jbyte *) ssid);
	ssid[n] = 0;
	jstr(env, pwd, wpwd, sizeof wpwd);
	pthread_mutex_unlock(&mu);
	return 0;
}

JNIEXPORT jstring JNICALL Java_com_application_Native_WifiSetup(JNIEnv *env, jclass c, jstring s, jint auth, jstring pwd, jint type, jstring mac, jint sec)
{
	char v[96];
	if (!jstr(env, s, v, sizeof v) || !v[0]) return (*env)->NewStringUTF(env, "1");
	pthread_mutex_lock(&mu);
	strcpy(ssid, v);
	jstr(env, pwd, wpwd, sizeof wpwd);
	pthread_mutex_unlock(&mu);
	return (*env)->NewStringUTF(env, "0");
}

JNIEXPORT jstring JNICALL Java_com_application_Native_GetWifiLists(JNIEnv *env, jclass c)
{
	char out[256] = "";
	pthread_mutex_lock(&mu);
	if (ssid[0]) snprintf(out, sizeof out, "[{\"ssid\":\"%s\",\"rssi\":%d}]", ssid, rssi);
	pthread_mutex_unlock(&mu);
	return (*env)->NewStringUTF(env, out);
}

/* ---- codec: small RGB565 frames and silent 8 kHz audio ---- */

static jlong init_codec(void)
{
	pthread_mutex_lock(&mu);
	jlong h = ++codecs;
	pthread_mutex_unlock(&mu);
	return h;
}

JNIEXPORT jlong JNICALL Java_com_application_Native_InitCodec__(JNIEnv *env, jclass c)
{
	return init_codec();
}

JNIEXPORT jlong JNICALL Java_com_application_Native_InitCodec__I(JNIEnv *env, jclass c, jint ver)
{
	return init_codec();
}

JNIEXPORT jint JNICALL Java_com_application_Native_FreeCodec(JNIEnv *env, jclass c, jlong h)
{
	return h > 0 && h <= codecs ? 0 : -1;
}

JNIEXPORT jlong JNICALL Java_com_application_Native_SwitchVideoStream(JNIEnv *env, jclass c, jint stream, jint s)
{
	pthread_mutex_lock(&mu);
	int r = open_sess(s) ? 0 : -1;
	if (!r) sprintf(set[NSET - 1].val, "%d", stream);
	pthread_mutex_unlock(&mu);
	return r;
}

/* fills one frame; the code tells the caller its size (vw, vh) */
static int frame(JNIEnv *env, jobject buf, int code, int n)
{
	const int *w = vw, *h = vh;
	unsigned short *px = (*env)->GetDirectBufferAddress(env, buf);
	if (code < 0 || code > 2) code = 0;
	if (!px || (*env)->GetDirectBufferCapacity(env, buf) < w[code] * h[code] * 2) return -1;
	for (int y = 0; y < h[code]; y++)
		for (int x = 0; x < w[code]; x++)
			px[y * w[code] + x] = (unsigned short) (((x + n) & 31) << 11 | ((y + n) & 63) << 5 | (n & 31));
	usleep(66000);
	return code;
}

JNIEXPORT jint JNICALL Java_com_application_Native_GetVideoFrame(JNIEnv *env, jclass c, jobject out, jlong t, jint s)
{
	static int n;
	pthread_mutex_lock(&mu);
	int ok = open_sess(s) && video, code = atoi(sval('#'));
	pthread_mutex_unlock(&mu);
	int r = ok ? frame(env, out, code, n++) : -1;
	pthread_mutex_lock(&mu);
	if (r >= 0 && avi) { /* a recording keeps the frame as sent: an uncompressed chunk, its size, its pixels */
		uint32_t len = vw[r] * vh[r] * 2;
		fwrite("00db", 1, 4, avi), fwrite(&len, 4, 1, avi);
		fwrite((*env)->GetDirectBufferAddress(env, out), 1, len, avi);
	}
	pthread_mutex_unlock(&mu);
	return r;
}

JNIEXPORT jint JNICALL Java_com_application_Native_GetVideoFrameSD(JNIEnv *env, jclass c, jobject out, jlong t, jint s, jint w)
{
	pthread_mutex_lock(&mu);
	int n = sd_rec >= 0 && sd_left > 0 ? rec[sd_rec].frames - sd_left-- : -1;
	pthread_mutex_unlock(&mu);
	return n < 0 ? -1 : frame(env, out, 0, n);
}

static int silence(JNIEnv *env, jobject buf, int len, int ok)
{
	void *p = (*env)->GetDirectBufferAddress(env, buf);
	if (!ok || !p || len < 0 || (*env)->GetDirectBufferCapacity(env, buf) < len) return -1;
	memset(p, 0, len);
	usleep(len / 16 * 1000); /* 8000 Hz 16-bit mono: 16 bytes a millisecond */
	return 0;
}

JNIEXPORT jint JNICALL Java_com_application_Native_AoutBufRecv(JNIEnv *env, jclass c, jobject out, jint len, jint s)
{
	pthread_mutex_lock(&mu);
	int ok = open_sess(s);
	pthread_mutex_unlock(&mu);
	return silence(env, out, len, ok);
}

JNIEXPORT jint JNICALL Java_com_application_Native_AoutBufRecvSD(JNIEnv *env, jclass c, jobject out, jint len, jint s, jint w)
{
	return silence(env, out, len, sd_rec >= 0 && sd_left > 0);
}

JNIEXPORT jint JNICALL Java_com_application_Native_AoutBufSend(JNIEnv *env, jclass c, jbyteArray b, jint len, jint s)
{
	pthread_mutex_lock(&mu);
	int ok = open_sess(s) && b && len <= (*env)->GetArrayLength(env, b);
	pthread_mutex_unlock(&mu);
	return ok ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_application_Native_StartAviRecord(JNIEnv *env, jclass c, jstring name, jint save)
{
	char f[512];
	if (!jstr(env, name, f, sizeof f)) return -1;
	pthread_mutex_lock(&mu);
	if (!avi && (avi = fopen(f, "wb"))) fwrite("RIFF\0\0\0\0AVI ", 1, 12, avi);
	int r = avi ? 0 : -1;
	pthread_mutex_unlock(&mu);
	return r;
}

JNIEXPORT jint JNICALL Java_com_application_Native_StopAviRecord(JNIEnv *env, jclass c)
{
	pthread_mutex_lock(&mu);
	int r = avi ? fclose(avi) : -1;
	avi = NULL;
	pthread_mutex_unlock(&mu);
	return r;
}

JNIEXPORT jint JNICALL Java_com_application_Native_StartVeoRecv(JNIEnv *env, jclass c)
{
	veo = 1;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_application_Native_StopVeoRecv(JNIEnv *env, jclass c)
{
	veo = 0;
	return 0;
}

/* ---- SD card playback: a path "yyyyMMdd/NAME" picks a recording ---- */

static int find_rec(const char *path)
{
	const char *n = strchr(path, '/') ? strchr(path, '/') + 1 : path;
	for (int i = 0; i < nrec; i++)
		if ((n == path || !strncmp(path, rec[i].date, 8)) && n[0] && !strncmp(rec[i].name, n, strlen(n))) return i;
	return -1;
}

JNIEXPORT jint JNICALL Java_com_application_Native_GetBytesForFD(JNIEnv *env, jclass c, jstring fd, jint id, jint length)
{
	char p[256];
	if (!jstr(env, fd, p, sizeof p)) return -1;
	pthread_mutex_lock(&mu);
	sd_rec = find_rec(p);
	sd_left = sd_rec < 0 ? 0 : rec[sd_rec].frames;
	pthread_mutex_unlock(&mu);
	return sd_rec < 0 ? -1 : sd_left;
}

JNIEXPORT jint JNICALL Java_com_application_Native_SeekToPos(JNIEnv *env, jclass c, jint pos, jint s)
{
	pthread_mutex_lock(&mu);
	if (sd_rec >= 0 && pos >= 0 && pos <= 100) sd_left = rec[sd_rec].frames * (100 - pos) / 100;
	pthread_mutex_unlock(&mu);
	return sd_rec >= 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_application_Native_PauseSD(JNIEnv *env, jclass c, jint id)
{
	sd_left = 0;
	return 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_application_Native_GetOneFile(JNIEnv *env, jclass c, jint s, jstring name, jint size)
{
	char p[256];
	unsigned char b[8 * 64];
	if (!jstr(env, name, p, sizeof p)) return NULL;
	pthread_mutex_lock(&mu);
	int i = open_sess(s) ? find_rec(p) : -1, n = i < 0 ? 0 : rec[i].frames * 8;
	for (int k = 0; k < n; k += 8) /* one Annex-B start code and frame number a frame */
		memcpy(b + k, (unsigned char[]) {0, 0, 0, 1, 0x65, 0, 0, (unsigned char) (k / 8)}, 8);
	pthread_mutex_unlock(&mu);
	if (i < 0) return NULL;
	jbyteArray a = (*env)->NewByteArray(env, n);
	(*env)->SetByteArrayRegion(env, a, 0, n, (jbyte *) b);
	return a;
}

/* ---- lock helpers outside the frame protocol ---- */

JNIEXPORT jint JNICALL Java_com_application_Native_BaBaiAddUser(JNIEnv *env, jclass c, jstring name, jint nl, jbyteArray key, jint s)
{
	char u[48], k[72] = "";
	jsize n = key ? (*env)->GetArrayLength(env, key) : 0;
	if (!jstr(env, name, u, sizeof u) || !u[0]) return -1;
	for (int i = 0; i < n && i < 35; i++) {
		jbyte b;
		(*env)->GetByteArrayRegion(env, key, i, 1, &b);
		sprintf(k + 2 * i, "%02x", (unsigned char) b);
	}
	pthread_mutex_lock(&mu);
	int r = open_sess(s) ? add_user(u, k) : -1;
	pthread_mutex_unlock(&mu);
	return r;
}

static unsigned fnv(const char *a, const char *b)
{
	unsigned h = 2166136261u;
	for (; *a; a++) h = (h ^ (unsigned char) *a) * 16777619u;
	for (; *b; b++) h = (h ^ (unsigned char) *b) * 16777619u;
	return h;
}

/* offline unlock code of the lock for a password and a time window */
JNIEXPORT jstring JNICALL Java_com_application_Native_GetJaJaCode__Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env, jclass c, jstring model, jstring ver)
{
	char m[128], v[128], out[8];
	if (!jstr(env, model, m, sizeof m) || !jstr(env, ver, v, sizeof v)) return NULL;
	sprintf(out, "%06u", fnv(m, v) % 1000000);
	return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jint JNICALL Java_com_application_Native_GetJaJaCode__Ljava_lang_String_2IIIIIIIIIII(JNIEnv *env, jclass c, jstring model,
		jint a, jint b, jint d, jint e, jint f, jint g, jint h, jint i, jint j, jint k, jint l)
{
	char m[128];
	return jstr(env, model, m, sizeof m) ? 0 : -1;
}

/* ---- push channel ---- */

JNIEXPORT jint JNICALL Java_com_application_Native_InitMess(JNIEnv *env, jclass c, jstring usr, jchar cmd, jstring wifi, jint auth)
{
	char t[128];
	if (!jstr(env, usr, t, sizeof t) || !t[0]) return -1;
	pthread_mutex_lock(&mu);
	if (!mess) { /* the visitor rings once; the device records it on its SD card */
		ring = 1;
		if (nrec == NR) memmove(rec, rec + 1, sizeof rec[0] * --nrec);
		now(rec[nrec].date, 9, "%Y%m%d");
		now(t, sizeof t, "MSG03%H%M%S.264"); /* MSG, the message type (03: doorbell), the time */
		snprintf(rec[nrec].name, sizeof rec[0].name, "%s", t);
		rec[nrec++].frames = 30;
	}
	mess = 1;
	pthread_cond_broadcast(&cv);
	pthread_mutex_unlock(&mu);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_application_Native_DeInitMess(JNIEnv *env, jclass c)
{
	pthread_mutex_lock(&mu);
	mess = ring = 0;
	pthread_cond_broadcast(&cv);
	pthread_mutex_unlock(&mu);
	return 0;
}

/* ---- the app's AES-128-CBC with PKCS#5 padding and its key, then Base64 (AESUtiles.Encrypt) ---- */

static const unsigned char aes_key[16] = "bX7#netlib-k3y!9", aes_iv[16] = "Qv2@iv-netlib-5t";
static unsigned char sbox[256];

static unsigned char xt(unsigned char x)
{
	return x << 1 ^ (x & 0x80 ? 0x1b : 0);
}

/* the S-box from the inverses in GF(2^8): p runs through the powers of 3, q through those of 1/3 */
static void aes_sbox(void)
{
	unsigned char p = 1, q = 1;
	do {
		p ^= xt(p);
		q ^= q << 1;
		q ^= q << 2;
		q ^= q << 4;
		if (q & 0x80) q ^= 0x09;
		sbox[p] = 0x63 ^ q ^ (q << 1 | q >> 7) ^ (q << 2 | q >> 6) ^ (q << 3 | q >> 5) ^ (q << 4 | q >> 4);
	} while (p != 1);
	sbox[0] = 0x63;
}

/* one block with the 11 round keys rk */
static void aes_block(unsigned char *s, const unsigned char *rk)
{
	unsigned char t[16];
	for (int r = 0;; r++) {
		for (int i = 0; i < 16; i++) s[i] ^= rk[16 * r + i];
		if (r == 10) return;
		for (int i = 0; i < 16; i++) t[i] = sbox[s[(i + 4 * (i % 4)) % 16]]; /* SubBytes, ShiftRows */
		for (int c = 0; r < 9 && c < 16; c += 4) { /* MixColumns */
			unsigned char *a = t + c, all = a[0] ^ a[1] ^ a[2] ^ a[3], a0 = a[0];
			a[0] ^= all ^ xt(a[0] ^ a[1]);
			a[1] ^= all ^ xt(a[1] ^ a[2]);
			a[2] ^= all ^ xt(a[2] ^ a[3]);
			a[3] ^= all ^ xt(a[3] ^ a0);
		}
		memcpy(s, t, 16);
	}
}

static void encrypt(const char *in, char *out)
{
	static const char b64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	unsigned char rk[176], buf[80], x[16], rc = 1;
	int n = strlen(in), m = (n / 16 + 1) * 16, o = 0;
	if (!sbox[0]) aes_sbox();
	memcpy(rk, aes_key, 16);
	for (int i = 16; i < 176; i += 4) {
		unsigned char *w = rk + i, *p = rk + i - 4;
		if (i % 16) memcpy(w, p, 4);
		else {
			w[0] = sbox[p[1]] ^ rc, w[1] = sbox[p[2]], w[2] = sbox[p[3]], w[3] = sbox[p[0]];
			rc = xt(rc);
		}
		for (int k = 0; k < 4; k++) w[k] ^= rk[i - 16 + k];
	}
	memcpy(buf, in, n);
	memset(buf + n, m - n, m - n);
	memcpy(x, aes_iv, 16);
	for (int i = 0; i < m; i += 16) {
		for (int k = 0; k < 16; k++) x[k] ^= buf[i + k];
		aes_block(x, rk);
		memcpy(buf + i, x, 16);
	}
	for (int i = 0; i < m; i += 3) {
		unsigned v = buf[i] << 16 | (i + 1 < m ? buf[i + 1] << 8 : 0) | (i + 2 < m ? buf[i + 2] : 0);
		out[o++] = b64[v >> 18], out[o++] = b64[v >> 12 & 63];
		out[o++] = i + 1 < m ? b64[v >> 6 & 63] : '=', out[o++] = i + 2 < m ? b64[v & 63] : '=';
	}
	out[o] = 0;
}

/* waits up to a second for a push; the push type (50: doorbell call) goes into the Integer */
JNIEXPORT jstring JNICALL Java_com_application_Native_MessHandle(JNIEnv *env, jclass c, jchar cmd, jstring usr, jint id, jobject ver)
{
	char out[512], t[32], e[112];
	struct timespec ts;
	clock_gettime(CLOCK_REALTIME, &ts);
	ts.tv_sec++;
	pthread_mutex_lock(&mu);
	while (mess && !(ring && last >= 0) && pthread_cond_timedwait(&cv, &mu, &ts) == 0)
		;
	int got = mess && ring && last >= 0; /* a ring waits until the link has reached a device */
	if (got) {
		ring = 0;
		encrypt(dev[last].did, e);
		now(t, sizeof t, "%Y-%m-%d %H:%M:%S");
		snprintf(out, sizeof out, "<?xml version=\"1.0\"?><MSG><devName>%s</devName><devId>%s</devId><devDID>%s</devDID>"
				"<event>50</event><time>%s</time><devType>%s</devType></MSG>", dev[last].sn, dev[last].sn, e, t, dev[last].type);
	}
	int m = mess;
	pthread_mutex_unlock(&mu);
	if (!got) {
		if (!m) sleep(1);
		return (*env)->NewStringUTF(env, m ? "ERROR_NET" : "ERROR_SYS");
	}
	if (ver) (*env)->SetIntField(env, ver, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, ver), "value", "I"), 50);
	return (*env)->NewStringUTF(env, out);
}
