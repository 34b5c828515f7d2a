// Stand-in for the portal's servers (api-user.portal.example, feed.portal.example and the media
// hosts), used by the tests and the start, not the real service.
//
// This module holds the in-memory state of one run: it loads seed.json, turns the day offsets of
// the seed into real dates around today, and fills the media store with generated pictures, the
// video and PDF files the seed names. Nothing is ever written to disk.
'use strict';

const fs = require('fs');
const path = require('path');
const zlib = require('zlib');
const crypto = require('crypto');

// ---------------------------------------------------------------------------------------------
// Dates. The seed gives days relative to today ("start_days": 12), so the data never goes stale.
// Everything is in the server's local time zone, as the app parses dates in the device's.
// ---------------------------------------------------------------------------------------------

const today = new Date();
today.setHours(0, 0, 0, 0);

const pad = (n) => String(n).padStart(2, '0');

function dayDate(offset) {
    const d = new Date(today);
    d.setDate(d.getDate() + offset);
    return d;
}

function ymd(d) {
    return `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())}`;
}

function hms(d) {
    return `${pad(d.getHours())}:${pad(d.getMinutes())}:${pad(d.getSeconds())}`;
}

/** The day at `offset` days from today, at "HH:mm:ss". */
function at(offset, time) {
    const d = dayDate(offset);
    const [h, m, s] = time.split(':').map(Number);
    d.setHours(h, m, s || 0, 0);
    return d;
}

// ---------------------------------------------------------------------------------------------
// Generated files: solid-colour PNGs, a one-page PDF and a few bytes of MP4.
// ---------------------------------------------------------------------------------------------

const PNG_SIGNATURE = Buffer.from([0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a]);

function pngChunk(type, data) {
    const length = Buffer.alloc(4);
    length.writeUInt32BE(data.length);
    const typeAndData = Buffer.concat([Buffer.from(type, 'ascii'), data]);
    const crc = Buffer.alloc(4);
    crc.writeUInt32BE(zlib.crc32(typeAndData) >>> 0);
    return Buffer.concat([length, typeAndData, crc]);
}

/** A size x size PNG of one colour (8-bit RGB, no interlace). */
function solidPng([r, g, b], size = 64) {
    const header = Buffer.alloc(13);
    header.writeUInt32BE(size, 0);
    header.writeUInt32BE(size, 4);
    header[8] = 8; // bit depth
    header[9] = 2; // colour type RGB; compression, filter and interlace stay 0
    const row = Buffer.alloc(1 + size * 3); // each row: filter byte 0, then the pixels
    for (let x = 0; x < size; x++) row.set([r, g, b], 1 + x * 3);
    const pixels = Buffer.concat(new Array(size).fill(row));
    return Buffer.concat([PNG_SIGNATURE, pngChunk('IHDR', header),
        pngChunk('IDAT', zlib.deflateSync(pixels)), pngChunk('IEND', Buffer.alloc(0))]);
}

/** A pastel colour that depends on the name, so different pictures look different. */
function colourFor(name) {
    const h = crypto.createHash('md5').update(name).digest();
    return [h[0], h[1], h[2]].map((c) => 96 + (c % 144));
}

/** A one-page PDF showing `text` (ASCII), and the `watermark` line at its foot when given. */
function simplePdf(text, watermark) {
    const safe = (t) => t.replace(/[()\\]/g, '\\$&');
    let content = `BT /F1 18 Tf 72 770 Td (${safe(text)}) Tj ET`;
    if (watermark) content += ` BT /F1 12 Tf 72 40 Td (${safe(watermark)}) Tj ET`;
    const objects = [
        '<< /Type /Catalog /Pages 2 0 R >>',
        '<< /Type /Pages /Kids [3 0 R] /Count 1 >>',
        '<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>',
        `<< /Length ${content.length} >>\nstream\n${content}\nendstream`,
        '<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>',
    ];
    let out = '%PDF-1.4\n';
    const offsets = objects.map((o, i) => {
        const offset = out.length;
        out += `${i + 1} 0 obj\n${o}\nendobj\n`;
        return offset;
    });
    const xref = out.length;
    out += `xref\n0 ${objects.length + 1}\n0000000000 65535 f \n`;
    out += offsets.map((o) => `${String(o).padStart(10, '0')} 00000 n \n`).join('');
    out += `trailer\n<< /Size ${objects.length + 1} /Root 1 0 R >>\nstartxref\n${xref}\n%%EOF\n`;
    return Buffer.from(out, 'latin1');
}

/** An "ftyp" box and an empty "free" box: enough bytes for a player to recognise an MP4. */
function tinyMp4() {
    const ftyp = Buffer.alloc(24);
    ftyp.writeUInt32BE(24, 0);
    ftyp.write('ftypisom', 4, 'ascii');
    ftyp.writeUInt32BE(0x200, 12);
    ftyp.write('isommp41', 16, 'ascii');
    const free = Buffer.alloc(8);
    free.writeUInt32BE(8, 0);
    free.write('free', 4, 'ascii');
    return Buffer.concat([ftyp, free]);
}

const CONTENT_TYPES = { png: 'image/png', jpeg: 'image/jpeg', jpg: 'image/jpeg', pdf: 'application/pdf',
    ppt: 'application/vnd.ms-powerpoint', mp4: 'video/mp4' };

function contentTypeOf(fileName) {
    return CONTENT_TYPES[path.extname(fileName).slice(1).toLowerCase()] || 'application/octet-stream';
}

// ---------------------------------------------------------------------------------------------
// The state of the run
// ---------------------------------------------------------------------------------------------

/** Every file served by the media hosts, keyed by "host/path" (no leading slash on path). */
const media = new Map();

function putMedia(host, filePath, body, type) {
    media.set(`${host}/${filePath.replace(/^\/+/, '')}`, { body, type: type || contentTypeOf(filePath) });
}

function putMediaUrl(url, body, type) {
    const u = new URL(url);
    putMedia(u.host, decodeURIComponent(u.pathname), body, type);
}

function deleteMediaUrl(url) {
    try {
        const u = new URL(url);
        media.delete(`${u.host}/${decodeURIComponent(u.pathname).replace(/^\/+/, '')}`);
    } catch (e) {
        // not a URL: nothing was stored under it
    }
}

function getMedia(host, urlPath) {
    return media.get(`${host}/${decodeURIComponent(urlPath).replace(/^\/+/, '')}`);
}

function load(seedFile) {
    const seed = JSON.parse(fs.readFileSync(seedFile, 'utf8'));

    const state = {
        guestPersonaId: seed.guest.persona_id,
        languages: seed.languages,
        day: seed.day,
        feedAccount: seed.feed_account,
        texts: seed.texts,
        thematicAreas: seed.thematic_areas,
        geographicAreas: seed.geographic_areas,
        feedbackForms: seed.feedback_forms,
        people: new Map(),        // persona_id -> person (users and other attendees)
        speakers: new Map(),      // persona_id -> speaker
        meetings: new Map(),      // id -> meeting, sons included
        participations: [],       // { persona_id, event_id, stato: "1" subscribed | "3" attended | "4" waiting list, ospiti }
        docs: new Map(),
        videos: new Map(),
        feeds: [],
        companies: [],
        feedbackAnswers: new Map(), // "<incarico_id>|<meeting id>" -> { questionId: answer }
        log: [],                  // events posted to /v1/log
        tokens: { app: new Set(), feedback: new Set(), feed: new Set(), user: new Map() }, // user: token -> username
        nextFeedId: 1,
    };

    for (const p of seed.people) {
        const person = { ...p };
        if (p.contract_end_days !== undefined) person.data_scadenza = ymd(dayDate(p.contract_end_days));
        delete person.contract_end_days;
        state.people.set(p.persona_id, person);
    }
    for (const s of seed.speakers) state.speakers.set(s.persona_id, s);

    for (const m of seed.meetings) {
        const meeting = { likes: [], sons: [], programma: [], relatori: [], aree_tematiche: [], aree_geografiche: [], ...m };
        meeting.start = at(m.start_days, m.start_time);
        meeting.end = at(m.end_days !== undefined ? m.end_days : m.start_days, m.end_time);
        meeting.published = ymd(dayDate(m.published_days !== undefined ? m.published_days : m.start_days - 30));
        state.meetings.set(m.id, meeting);
    }
    // Sons name their father; the father lists them in seed order.
    for (const m of state.meetings.values()) {
        if (m.father) state.meetings.get(m.father).sons.push(m);
    }

    state.participations = seed.participations.map((p) => ({ ospiti: 0, ...p }));

    for (const d of seed.docs) {
        state.docs.set(d.doc_id, { likes: [], autori: [], sessioni: [], aree_tematiche: [], ...d,
            published: ymd(dayDate(d.published_days)) });
    }
    for (const v of seed.videos) {
        state.videos.set(v.video_id, { likes: [], autori: [], sessioni: [], aree_tematiche: [], ...v,
            published: ymd(dayDate(v.published_days)) });
    }
    for (const f of seed.feeds) {
        const feed = { eventid: '', documentid: '', videoid: '', link: '', inputid: '', images: [], likes: [], ...f,
            creation_date: ymd(dayDate(f.created_days)) };
        delete feed.created_days;
        state.feeds.push(feed);
        state.nextFeedId = Math.max(state.nextFeedId, Number(f.id) + 1);
    }
    state.companies = seed.companies.map((c) => {
        const company = { ...c, start_data: ymd(dayDate(c.start_days)), end_data: ymd(dayDate(c.end_days)) };
        delete company.start_days;
        delete company.end_days;
        return company;
    });
    for (const a of seed.feedback_answers) state.feedbackAnswers.set(`${a.user}|${a.idincontro}`, a.answers);

    registerSeedMedia(state);
    return state;
}

/** The PDF of a document; the watermark link writes the username on it. */
function docPdf(d, username) {
    return simplePdf(`Garvania - ${d.title}`, username && `Copia di ${username}`);
}

/** Puts every picture, video and file the seed names on the host the app loads it from. */
function registerSeedMedia(state) {
    const picture = (host, p) => putMedia(host, p, solidPng(colourFor(p)), 'image/png');
    for (const p of state.people.values()) if (p.foto) picture('media.example', p.foto);
    for (const s of state.speakers.values()) {
        // A speaker's photo is read relative to three hosts: the meeting detail, the feed's
        // speaker chips and the speaker dialog of the home feed.
        for (const host of ['media.events.example', 'media.portal.example', 'images.example']) picture(host, s.foto);
    }
    for (const m of state.meetings.values()) if (m.photo) picture('media.events.example', m.photo);
    for (const d of state.docs.values()) {
        picture('cdn.portal.example', `attachments/preview/${d.preview}`);
        if (!d.is_external_url) putMedia('cdn.portal.example', `attachments/${d.documento}`, docPdf(d), 'application/pdf');
    }
    for (const v of state.videos.values()) {
        picture('media.example', `attachments/preview/${v.preview}`);
        // The home feed plays it from media.example, the video tab and a meeting's videos from cdn.example.
        putMedia('media.example', v.file_mp4, tinyMp4(), 'video/mp4');
        putMedia('cdn.example', v.file_mp4, tinyMp4(), 'video/mp4');
    }
    for (const f of state.feeds) {
        for (const img of f.images) putMediaUrl(img.path, solidPng(colourFor(img.path)), 'image/png');
        if (f.inputid) putMediaUrl(f.inputid, simplePdf(`Garvania - documento del feed ${f.id}`), 'application/pdf');
    }
}

module.exports = { load, docPdf, today, dayDate, ymd, hms, at, media, putMedia, putMediaUrl, deleteMediaUrl, getMedia, contentTypeOf };
