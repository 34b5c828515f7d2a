// Stand-in for the portal's servers (api-user.portal.example, feed.portal.example and the media
// hosts), used by the tests and the start, not the real service.
//
// Routes of feed.portal.example (/webservice/*): the feed login, the news feed with its likes,
// insert, edit, translate and delete, languages, privacy and terms, and the "day". Every call but
// do-login carries the feed token in its JSON body ("token") or, for insert-feed, in the
// multipart field "token".
'use strict';

const crypto = require('crypto');
const store = require('./store');

const { ymd, hms } = store;
const reply = (json, status = 200) => ({ status, json });
const norm = (s) => String(s || '').trim().toLowerCase();

const MEDIA_HOST = 'media.portal.example';
const REDIRECTS = ['0', '1', '2', '3', '4', '5']; // link, event, document, video, file, custom news

module.exports = function feedService(state) {
    const languageIds = () => state.languages.map((l) => l.id);
    const personByIncarico = (id) => [...state.people.values()].find((p) => p.incarico_id === String(id || '')) || null;
    const feedById = (id) => state.feeds.find((f) => f.id === String(id || '')) || null;

    /** The language the feed is shown in: the one asked for, else its original one. */
    const shownLanguage = (f, langId) => (f.content[langId] ? langId : f.lang);

    /** Feed author chips (FeedModel.setSpeakersForMeeting): photo, persona_id, fullname. */
    function authors(ids, extra = {}) {
        return ids.map((id) => state.speakers.get(id)).filter(Boolean)
            .map((s) => ({ photo: s.foto, persona_id: s.persona_id, fullname: `${s.nome} ${s.cognome}`, ...extra }));
    }

    const TYPE_NAMES = { 1: 'dal vivo', 2: 'webinar', 7: 'webinar', 6: 'videoconferenza' };

    /** detail_event, from the linked meeting: strict date and time formats, "1"/"0" strings. */
    function detailEvent(m) {
        const sessions = m.sons.length ? m.sons : [m];
        return {
            start_date: ymd(m.start), start_time: hms(m.start), end_date: ymd(m.end), end_time: hms(m.end),
            type_event: m.tipo, date_undefined: m.date_undefined ? '1' : '0',
            is_webinar: m.tipo === '2' || m.tipo === '7' ? '1' : '0',
            sede_name: m.sede ? m.sede.nome : 'Online',
            autori: authors(m.relatori),
            types: [...new Set(sessions.map((s) => TYPE_NAMES[s.tipo]).filter(Boolean))],
        };
    }

    /** One feed row in a language, as HomeFeedsFragment.getFeeds and InsertFeedFragment read it. */
    function feedJson(f, langId, person) {
        const text = f.content[shownLanguage(f, langId)];
        const mine = person && f.likes.includes(person.persona_id) ? '1' : '0';
        const j = {
            id: f.id, title: text.title, description: text.description,
            creation_date: f.creation_date, creation_time: f.creation_time,
            redirect: f.redirect, eventid: f.eventid, documentid: f.documentid, videoid: f.videoid,
            inputid: f.inputid, link: f.link, image_garvania: f.image_garvania,
            // "like" is the number of likes, "userLike" whether this person likes it.
            like: String(f.likes.length), userLike: mine,
            traductions: languageIds().filter((id) => f.content[id]),
            images: f.images.map((i) => ({ path: i.path, form: !!i.form })),
        };
        if (f.extension) j.extension = f.extension;
        const meeting = f.redirect === '1' && state.meetings.get(f.eventid);
        if (meeting) j.detail_event = detailEvent(meeting);
        const doc = f.redirect === '2' && state.docs.get(f.documentid);
        if (doc) j.detail_document = { autori: authors(doc.autori, { doc_type: doc.is_external_url ? '1' : '0' }) };
        const video = f.redirect === '3' && state.videos.get(f.videoid);
        if (video) j.detail_video = { autori: authors(video.autori) };
        return j;
    }

    const newestFirst = (a, b) => `${b.creation_date} ${b.creation_time}`.localeCompare(`${a.creation_date} ${a.creation_time}`)
        || Number(b.id) - Number(a.id);

    // -----------------------------------------------------------------------------------------

    function doLogin(req) {
        const { email, password } = req.body;
        if (email !== state.feedAccount.email || password !== state.feedAccount.password) {
            return reply({ success: false, message: 'Credenziali non valide' }, 401);
        }
        const token = crypto.randomBytes(24).toString('hex');
        state.tokens.feed.add(token);
        return reply({ token });
    }

    /** get-privacy and get-terms: the text in the language id asked for (Italian otherwise). */
    const text = (kind) => (req) => {
        const texts = state.texts[kind];
        return reply({ return: { [kind]: texts[String(req.body.lang)] || texts['1'] } });
    };

    /** The feeds matching "search" in the shown language, newest first, rows [from, from + to). */
    function getFeed(req) {
        const body = req.body;
        const person = state.people.get(String(body.person || '')) || null;
        const langId = String(body.lang || '1');
        const from = Math.max(0, parseInt(body.from, 10) || 0);
        const size = Math.max(1, parseInt(body.to, 10) || 10); // "to" is the page size
        const found = state.feeds.filter((f) => {
            const t = f.content[shownLanguage(f, langId)];
            return !norm(body.search) || norm(t.title).includes(norm(body.search)) || norm(t.description).includes(norm(body.search));
        }).sort(newestFirst);
        return reply({ return: found.slice(from, from + size).map((f) => feedJson(f, langId, person)), tot_feeds: found.length });
    }

    /** One language version of a feed for the editor; none in that language answers success false. */
    function returnFeed(req) {
        const f = feedById(req.body.id);
        const langId = String(req.body.languageidfk || '');
        if (!f || !f.content[langId]) return reply({ success: false, message: 'Traduzione non disponibile' });
        const j = feedJson(f, langId, null);
        delete j.like;
        delete j.userLike;
        return reply({ success: true, feed: j });
    }

    function checkIsAdmin(req) {
        const person = [...state.people.values()].find((p) => p.username && p.username === norm(req.body.username));
        return reply({ success: !!(person && person.feed_admin) });
    }

    /** like / remove-like: the like of the person behind idIncarico, idempotent. */
    const like = (value) => (req) => {
        const person = personByIncarico(req.body.idIncarico);
        const f = feedById(req.body.feedIdFk);
        if (!person) return reply({ status: 'KO', message: 'Utente non riconosciuto' });
        if (!f) return reply({ status: 'KO', message: 'Feed non trovato' });
        f.likes = f.likes.filter((p) => p !== person.persona_id);
        if (value) f.likes.push(person.persona_id);
        return reply({ status: 'OK', like: String(f.likes.length) });
    };

    function deleteFeed(req) {
        const f = feedById(req.body.id);
        if (!f) return reply({ success: false, message: 'Feed non trovato' });
        state.feeds = state.feeds.filter((x) => x !== f);
        f.images.forEach((i) => store.deleteMediaUrl(i.path));
        if (f.inputid) store.deleteMediaUrl(f.inputid);
        return reply({ success: true });
    }

    /** What is wrong with the form's fields, or null. */
    function invalidFields(f) {
        if (!f.title) return 'Titolo obbligatorio';
        if (!languageIds().includes(f.lang)) return 'Lingua non valida';
        if (!REDIRECTS.includes(f.redirect)) return 'Tipo di collegamento non valido';
        if (!/^\d{4}-\d{2}-\d{2}$/.test(f.date) || Number.isNaN(Date.parse(f.date))) return 'Data non valida (aaaa-mm-gg)';
        if (!/^\d{2}:\d{2}(:\d{2})?$/.test(f.time)) return 'Ora non valida (hh:mm)';
        if (f.redirect === '1' && !state.meetings.has(f.eventid)) return 'Incontro non trovato';
        if (f.redirect === '2' && !state.docs.has(f.documentid)) return 'Documento non trovato';
        if (f.redirect === '3' && !state.videos.has(f.videoid)) return 'Video non trovato';
        if (f.link && !/^https?:\/\//i.test(f.link)) return 'Link non valido';
        return null;
    }

    async function storeUpload(file, folder, feedId, ext) {
        const name = `${folder}/${feedId}_${crypto.randomBytes(5).toString('hex')}.${ext}`;
        store.putMedia(MEDIA_HOST, name, Buffer.from(await file.arrayBuffer()), file.type || store.contentTypeOf(name));
        return `https://${MEDIA_HOST}/${name}`;
    }

    /**
     * Multipart, answered through OkHttp: always 2xx and a JSON object ("success" false on any
     * failure). No "id": a new feed in languageidfk. "id": edits that language of the feed.
     * "id" + "clone" 1: adds (or replaces) the translation in languageidfk. The uploaded images
     * replace the feed's editor images (form true), which the app re-uploads when editing.
     */
    async function insertFeed(req) {
        const form = req.form;
        if (!form) return reply({ success: false, message: 'Atteso un modulo multipart' });
        if (!state.tokens.feed.has(form.get('token'))) return reply({ success: false, message: 'Token non valido' });
        const field = (name) => {
            const v = form.get(name);
            return typeof v === 'string' ? v.trim() : '';
        };
        const f = {
            title: field('title'), description: field('description'), redirect: field('redirect'),
            lang: field('languageidfk'), date: field('creation_date'), time: field('creation_time'),
            image: field('image_garvania') === '1' ? '1' : '0', id: field('id'), clone: field('clone') === '1',
            eventid: field('eventid'), documentid: field('documentid'), videoid: field('videoid'), link: field('link'),
        };
        const problem = invalidFields(f);
        if (problem) return reply({ success: false, message: problem });

        let feed;
        if (f.id) {
            feed = feedById(f.id);
            if (!feed) return reply({ success: false, message: 'Feed non trovato' });
        } else {
            feed = { id: String(state.nextFeedId++), lang: f.lang, content: {}, images: [], likes: [], inputid: '', extension: '' };
        }

        const file = form.get('inputid');
        const hasFile = file && typeof file !== 'string';
        if (f.redirect === '4' && !hasFile && !feed.inputid) return reply({ success: false, message: 'File mancante' });

        const images = [...form.entries()].filter(([k, v]) => /^Feed\[feed_images\]\[\d+\]$/.test(k) && typeof v !== 'string');
        const uploaded = [];
        for (const [, img] of images) uploaded.push({ path: await storeUpload(img, 'feed_images', feed.id, 'jpeg'), form: true });

        feed.content[f.lang] = { title: f.title, description: f.description };
        if (!f.clone || uploaded.length) {
            feed.images.filter((i) => i.form).forEach((i) => store.deleteMediaUrl(i.path));
            feed.images = [...feed.images.filter((i) => !i.form), ...uploaded];
        }
        if (!f.clone) {
            // The shared fields follow the edit; only the target of the chosen redirect is kept.
            Object.assign(feed, {
                redirect: f.redirect, creation_date: f.date, creation_time: f.time.slice(0, 5), image_garvania: f.image,
                eventid: f.redirect === '1' ? f.eventid : '', documentid: f.redirect === '2' ? f.documentid : '',
                videoid: f.redirect === '3' ? f.videoid : '', link: f.redirect === '0' || f.redirect === '5' ? f.link : '',
            });
            if (hasFile) {
                const ext = /\.ppt$/i.test(file.name) || file.type === 'application/vnd.ms-powerpoint' ? 'ppt' : 'pdf';
                if (feed.inputid) store.deleteMediaUrl(feed.inputid);
                feed.inputid = await storeUpload(file, 'feed_files', feed.id, ext);
                feed.extension = ext;
            }
            if (f.redirect !== '4' && feed.inputid) {
                store.deleteMediaUrl(feed.inputid);
                feed.inputid = '';
                feed.extension = '';
            }
        }
        if (!f.id) state.feeds.push(feed);
        return reply({ success: true, id: feed.id });
    }

    const routes = {
        '/webservice/do-login': doLogin,
        '/webservice/get-privacy': text('privacy'),
        '/webservice/get-terms': text('terms'),
        '/webservice/return-feed': returnFeed,
        '/webservice/get-feed': getFeed,
        '/webservice/check-is-admin': checkIsAdmin,
        '/webservice/like': like(true),
        '/webservice/remove-like': like(false),
        '/webservice/delete-feed': deleteFeed,
        '/webservice/get-day': () => reply({ day: state.day }),
        '/webservice/get-all-language': () => reply({ success: true, language: state.languages }),
        '/webservice/insert-feed': insertFeed,
    };

    return async function handle(req) {
        const handler = req.method === 'POST' && routes[req.path];
        if (!handler) return reply({ success: false, message: 'Risorsa non trovata' }, 404);
        if (handler === insertFeed) return insertFeed(req);
        if (req.form) return reply({ success: false, message: 'Atteso un corpo JSON' }, 400);
        if (handler !== doLogin && !state.tokens.feed.has(req.body.token)) {
            return reply({ success: false, message: 'Token mancante o non valido' }, 401);
        }
        return handler(req);
    };
};
